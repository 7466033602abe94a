/*
 * Shows the outcome of a device software update and leads back to the product overview. The view
 * binding is created in onCreateView and dropped in onDestroyView. onViewCreated reads the
 * "updateStatus" and "frogType" arguments, sets the activity title from the latter, wires the
 * finish button and, when a status was passed, fills icon and texts through updateViews.
 */
package ch.zenrizo.joe.fragments.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.updateTitle
import ch.zenrizo.joe.databinding.FragmentSmartConnectAfterUpdateBinding
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect

class SmartConnectAfterUpdateFragment : Fragment() {
    private var _binding: FragmentSmartConnectAfterUpdateBinding? = null
    /**
     * Throws when read outside the window between onCreateView and onDestroyView, because _binding
     * is null there.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSmartConnectAfterUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null only when the fragment has no arguments; a bundle without the key yields false, so
        // only missing arguments skip updateViews.
        val updateStatus = arguments?.getBoolean("updateStatus")
        // A missing key and missing arguments both select the plain update title.
        val isSmartConnect = arguments?.getBoolean("frogType", false) ?: false
        activity?.updateTitle(resources.getString(
            if (isSmartConnect) {
                R.string.joe_smartConnectSettings_softwareUpdate_smartConnectUpdate
            } else {
                R.string.joe_smartConnectSettings_softwareUpdate_update
            }
        ))
        binding.finishUpdateBtn.setOnClickListener { smartConnectUpdateFinished() }
        updateStatus?.let {
            updateViews(it)
        }
    }

    private fun smartConnectUpdateFinished() {
        val id = R.id.action_smart_connect_after_update_dest_to_product_overview_dest
        findNavControllerOrNull()
            ?.navigateIfCurrentDestinationCorrect(id, R.id.smart_connect_after_update_dest)
    }

    private fun updateViews(status: Boolean) {
        // True shows the double tick and a done button; false shows an attention icon, a back
        // button and the failure message, yet the button still leads to the product overview.
        if (status) {
            binding.updateStatusIv.setImageResource(R.drawable.ic_doubletick)
            binding.finishUpdateBtn.setText(R.string.joe_wizard_button_done)
            binding.messageTitleTv.setText(R.string.joe_smartConnectSettings_softwareUpdate_updateFinished_title)
            binding.updateStatusTv.setText(R.string.joe_smartConnectSettings_softwareUpdate_updateFinished_message)
        } else {
            binding.updateStatusIv.setImageResource(R.drawable.ic_attention)
            binding.finishUpdateBtn.setText(R.string.joe_general_back)
            binding.messageTitleTv.setText(R.string.joe_general_alert)
            binding.updateStatusTv.setText(R.string.joe_smartConnectSettings_softwareUpdate_updateFail)
        }
    }
}
