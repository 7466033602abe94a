/*
 * Shows one maintenance step of the machine: an image or animation, a message and, when the step
 * allows it, a next button that sends an accept command. onViewCreated first draws the screen from
 * the current value of the progress state flow. It then observes that flow, stores progress and
 * process links in the view model, and posts the state with its StateArgument to currentStatus,
 * whose observer redraws through setupUI. The binding exists only between onCreateView and
 * onDestroyView.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentMaintenanceGenericStepBinding
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.MaintenanceGenericStepViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.helpers.getStringByKey
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import allatro.src.connection.common.Connection
import allatro.src.connection.enums.ProgressState
import allatro.src.shared_model.StateArgument
import kotlinx.coroutines.launch

class MaintenanceGenericStepFragment : Fragment() {

    private var _binding: FragmentMaintenanceGenericStepBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding get() = _binding!!
    private val maintenanceViewModel: MaintenanceGenericStepViewModel by viewModels()

    private fun setupUI(state: String, stateArgument: StateArgument?) {

        // The two cup-placing states get Glide animations from raw resources. Any other state
        // shows the picture key from the StateArgument, or hides the image when the argument or
        // its picture is null.
        binding.imageViewMaintenanceDetail.visibility = when {
            state == ProgressState.PLACE_CUP_FOR_COFFEE.stringCodeValue -> {
                Glide.with(binding.imageViewMaintenanceDetail).load(R.raw.joe_animation_coffee_eye_place).into(DrawableImageViewTarget(binding.imageViewMaintenanceDetail))
                View.VISIBLE
            }
            state == ProgressState.PLACE_CUP_FOR_CLEANING.stringCodeValue -> {
                Glide.with(binding.imageViewMaintenanceDetail).load(R.raw.joe_animation_coffee_eye_remove).into(DrawableImageViewTarget(binding.imageViewMaintenanceDetail))
                View.VISIBLE
            }
            else -> stateArgument?.picture?.let { picture ->
                binding.imageViewMaintenanceDetail.setImageResource(resources.getDrawableByKey(picture))
                View.VISIBLE
            } ?: View.GONE
        }

        // setupUI runs on every status change, so the listener is replaced or cleared each time
        // and never keeps an argument from an earlier step.
        if (stateArgument?.acceptCommand != null) {
            binding.nextButton.visibility = View.VISIBLE
            binding.nextButton.setOnClickListener {
                // If frog or its adapter is null at click time, nothing is sent.
                lifecycleScope.launch {
                    Connection.frog?.adapter?.sendProcessAcceptCommand(stateArgument)
                }
            }
        } else {
            binding.nextButton.visibility = View.GONE
            binding.nextButton.setOnClickListener(null)
        }
        if (stateArgument != null) {
            // The message key wins. A null or empty message falls back to the title, and a missing
            // title falls back to an empty key. The key is resolved through getStringByKey before
            // getString.
            binding.textViewMaintenanceDetail.text = getString(
                resources.getStringByKey(
                    if (stateArgument.message.isNullOrEmpty()) stateArgument.title ?: "" else stateArgument.message
                )
            )
        }

        // This runs after the text step, so for both cup states this fixed string replaces any
        // message from the argument.
        if(state == ProgressState.PLACE_CUP_FOR_COFFEE.stringCodeValue ||
            state == ProgressState.PLACE_CUP_FOR_CLEANING.stringCodeValue) {
            binding.textViewMaintenanceDetail.setText(R.string.joe_coffeeEye_put_milk_clean_container_under_spout)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMaintenanceGenericStepBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning to a disconnected app leaves this screen.
        if (!Connection.haveConnection()) {
            findNavControllerOrNull()?.popBackStack()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Draws at once from the flow's current value, without waiting for the observer's first
        // emission. It is skipped when the value or its state is null. A state without a stored
        // argument still draws, with a null argument.
        Connection.frog?.let { frog ->
            frog.progressStateFlow.value?.let {
                val machineState = it.state
                machineState?.let { Pair(machineState, frog.coffeeMachine?.allStateArguments?.get(machineState)) }
            }?.let { (stateH, stateArgumentH) ->
                setupUI(
                    stateH,
                    stateArgumentH
                )
            }
        }

        Connection.frog?.let { frog ->
            frog.progressStateFlow.asLiveData().observe(viewLifecycleOwner) {
                it?.let {
                    // Only non-null values are written, so a missing max or current progress keeps
                    // the previous number.
                    it.maxProgress?.let { maxProgressNotNull ->
                        maintenanceViewModel.max =
                            maxProgressNotNull.toInt()
                    }
                    it.currentProgress?.let {currendProgressNotNull ->
                        maintenanceViewModel.currentProgress =
                            currendProgressNotNull.toInt()
                    }
                    val process =
                        maintenanceViewModel.getProcessFromProgress(it, Connection.frog?.coffeeMachine)
                    maintenanceViewModel.pdfUrl = process?.pdfURL
                    maintenanceViewModel.videoUrl = process?.videoURL
                    // postValue hands the pair to the main thread later. If several posts arrive
                    // before delivery, only the last one reaches the observer.
                    maintenanceViewModel.currentStatus
                        .postValue(Pair(it.state, Connection.coffeeMachine?.allStateArguments?.get(it.state)))
                }
            }

        }

        // Every delivered status redraws the whole step through setupUI.
        maintenanceViewModel.currentStatus.observe(viewLifecycleOwner) {
            it?.let { status -> setupUI(status.first, status.second) }
        }
    }
}
