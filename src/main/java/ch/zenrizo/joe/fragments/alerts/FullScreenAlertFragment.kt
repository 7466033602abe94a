/*
 * Shows a full-screen alert with a title, message and picture, taken first from the fragment
 * arguments and then from each progress update the connection emits. onCreate builds a
 * StateArgument from the TITLE_KEY, MESSAGE_KEY and PICTURE_KEY arguments. onViewCreated renders
 * that StateArgument and observes Connection.frog's progress flow for the view's lifetime. A
 * PROCESS progress pops back to the idle screen, and any other progress that carries a state
 * argument redraws the views. The binding exists only between onCreateView and onDestroyView.
 */
package ch.zenrizo.joe.fragments.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentFullScreenAlertBinding
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.helpers.getStringByKey
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Progress
import allatro.src.shared_model.StateArgument

class FullScreenAlertFragment : Fragment() {

    private var _binding: FragmentFullScreenAlertBinding? = null

    /**
     * The !! throws if the binding is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var firstProgressStateArgument: StateArgument

    companion object {
        const val TITLE_KEY = "TITLE_KEY"
        const val MESSAGE_KEY = "MESSAGE_KEY"
        const val PICTURE_KEY = "PICTURE_KEY"

        private const val TAG = "FullScreenAlertFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only title, message and picture come from the arguments. A missing key yields null,
        // which updateAlertViews treats as "hide this view".
        firstProgressStateArgument = StateArgument(
            "", "", arguments?.getString(TITLE_KEY, null),
            0, false,
            arguments?.getString(MESSAGE_KEY, null),
            arguments?.getString(PICTURE_KEY, null), ""
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentFullScreenAlertBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If frog or its flow is null, no observer is registered and only the argument-based alert
        // is shown. Tying the observer to viewLifecycleOwner stops updates at onDestroyView, so
        // the binding is never touched while null.
        Connection.frog?.progressStateFlow?.asLiveData()?.observe(viewLifecycleOwner) {
            if (it != null) {
                when (it.type) {
                    Progress.Type.PROCESS -> {
                        // With inclusive false, idle_screen_dest stays on the stack and every
                        // destination above it is removed, including this alert.
                        findNavControllerOrNull()?.popBackStack(R.id.idle_screen_dest, false)
                    }
                    else -> {
                        it.stateArgument?.let { state -> updateAlertViews(state) }
                    }
                }
            }
        }

        // LiveData delivers only once the view is started, so this initial render runs first and a
        // later flow emission replaces it.
        updateAlertViews(firstProgressStateArgument)
    }

    private fun updateAlertViews(stateArgument: StateArgument) {
        // Each of the three parts follows the same rule: a non-null key is resolved to a resource
        // id and shown, and null uses GONE so the view takes no layout space.
        if (stateArgument.title != null) {
            binding.alertTitle.text = resources.getString(getStringByKey(resources, stateArgument.title))
            binding.alertTitle.visibility = View.VISIBLE
        } else {
            binding.alertTitle.visibility = View.GONE
        }

        if (stateArgument.message != null) {
            binding.alertDescription.text = resources.getString(getStringByKey(resources, stateArgument.message))
            binding.alertDescription.visibility = View.VISIBLE
        } else {
            binding.alertDescription.visibility = View.GONE
        }

        if (stateArgument.picture != null) {
            // The picture key is mapped to a drawable resource id rather than loaded directly.
            binding.alertImage.setImageResource(getDrawableByKey(resources, stateArgument.picture))
            binding.alertImage.visibility = View.VISIBLE
        } else {
            binding.alertImage.visibility = View.GONE
        }
    }

}
