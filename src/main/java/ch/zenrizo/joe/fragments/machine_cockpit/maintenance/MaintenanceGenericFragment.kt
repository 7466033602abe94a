/*
 * Shows one maintenance page for the machine in the shared MaintenanceViewModel, using the
 * instruction and process whose type equals viewModel.type. onCreateView inflates the binding and
 * sets the clean and video buttons' visibility from the view model's machine. onViewCreated then
 * fills the text and image from Connection.coffeeMachine, a separate reference that can be null
 * independently. The clean button passes control to GodActivity.actionIfAllowedByCM, which either
 * shows a disconnected dialog or starts maintenance and moves to the step screen.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.activities.GodActivityViewModel
import ch.zenrizo.joe.databinding.FragmentMaintenanceGenericBinding
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.MaintenanceViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.helpers.openURL
import allatro.src.connection.common.Connection

class MaintenanceGenericFragment : Fragment() {
    private var _binding: FragmentMaintenanceGenericBinding? = null
    /**
     * Throws if read after onDestroyView clears _binding, so listeners that use it must only run
     * while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Both view models are scoped to the hosting activity, so the type and machine set by earlier
     * screens are shared here.
     */
    private val godActivityViewModel: GodActivityViewModel by activityViewModels()
    private val viewModel: MaintenanceViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMaintenanceGenericBinding.inflate(inflater, container, false)

        val view = binding.root

        binding.videoGuideButton.setOnClickListener {
            // The URL is read at click time from the view model's process, not from the
            // instruction checked below; a null process or URL makes the click do nothing.
            viewModel.getProcess()?.videoURL?.let { url ->
                context?.openURL(url)
            }
        }

        val cm = viewModel.coffeeMachine
        // With no machine or no matching instruction, no button is hidden: all keep their layout
        // visibility, and the shop button gets no listener.
        if (cm != null) {
            val maintenancePageInfo = cm.getMaintenanceInstruction(viewModel.type)

            if (maintenancePageInfo != null) {
                binding.shopButton.setOnClickListener {
                    findNavControllerOrNull()?.navigateSafely(R.id.shop_product_dest)
                }

                // processButton is a resource key: an empty key hides the button, and a key whose
                // resolved string is empty hides it too.
                if (maintenancePageInfo.processButton.isEmpty()) {
                    binding.cleanButton.visibility = View.GONE
                } else {
                    val text: String = resources.getString(
                        resources.getStringByKey(maintenancePageInfo.processButton)
                    )
                    if (text.isNotEmpty()) {
                        binding.cleanButton.visibility = View.VISIBLE
                        binding.cleanButton.text = text
                    } else {
                        binding.cleanButton.visibility = View.GONE
                    }
                }

                if (maintenancePageInfo.videoURL.isEmpty())
                    binding.videoGuideButton.visibility = View.GONE
                else
                    binding.videoGuideButton.visibility = View.VISIBLE
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the first instruction with a matching type is used; with no match the detail text
        // keeps its layout value.
        Connection.coffeeMachine?.maintenanceInstructionList?.firstOrNull { instruction ->
            instruction.type == viewModel.type
        }?.let { maintenanceInstruction ->
            binding.textViewMaintenanceDetail.text =
                resources.getString(resources.getStringByKey(maintenanceInstruction.message))
        }

        // Values are searched in the map's iteration order and the first matching process wins; a
        // null picture leaves the image unchanged.
        Connection.coffeeMachine?.processMap?.values?.firstOrNull { process ->
            process.type == viewModel.type
        }?.let { process ->
            process.picture?.let { picName ->
                binding.imageViewMaintenanceDetail.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, resources.getDrawableByKey(picName), null)
                )
            }
        }

        // Maintenance starts only through action; onError just shows the disconnected dialog.
        binding.cleanButton.setOnClickListener {
            (context as? GodActivity)?.actionIfAllowedByCM(
                onError = {
                    activity?.let { fragmentActivity ->
                        val genericFragmentDialog =
                            GenericFragmentDialog.newInstance(
                                title = fragmentActivity.getString(R.string.joe_menu_disconnected),
                                description = fragmentActivity.getString(R.string.joe_connection_noConnection_forTheFirstTime),
                                leftOptionText = fragmentActivity.getString(R.string.joe_general_ok)
                            )
                        // The fixed tag means each failed attempt adds a dialog under the same
                        // tag.
                        genericFragmentDialog.show(
                            fragmentActivity.supportFragmentManager,
                            "genericFragment"
                        )
                    }
                },
                action = {
                    viewModel.startMaintenance()

                    view.post {
                        // change destination to generic maintenance step
                        godActivityViewModel.shouldIgnoreStatusForPreparationOrMaintenance.set(true)
                        // Posting defers navigation to a later pass of the message loop, after
                        // startMaintenance has run, and the flag is set first so it is already
                        // true when the step destination opens.
                        findNavControllerOrNull()?.navigateSafely(R.id.maintenance_generic_step_fragment_dest)
                    }
                }
            )
        }
    }
}
