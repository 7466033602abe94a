/*
 * Onboarding screen whose continue button clears the onboarding-active flag in the shared view
 * model and navigates onward. It supplies its binding and click listeners through two overridden
 * hooks of the base fragment.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentAutomaticOnboardingBinding
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlufiAutoConnectScreen :
    BaseOnboardingFragment<FragmentAutomaticOnboardingBinding>(true) {

    /**
     * Activity-scoped, so the other onboarding fragments share this same view model instance.
     */
    private val viewModel: SharedOnboardingViewModel by activityViewModels()

    override fun inflate(
        inflater: LayoutInflater, container: ViewGroup?,
    ): FragmentAutomaticOnboardingBinding {
        // Passing false leaves attaching the root view to the caller.
        return FragmentAutomaticOnboardingBinding.inflate(inflater, container, false)
    }

    private fun closeConnectMachineToWiFiScreen() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Posting defers the work to the view's queue, and it is skipped when the view is
            // already null.
            view?.post {
                viewModel.setOnboardingActive(false)
                // The helper gets the action and blufi_auto_connect_dest as the expected current
                // destination.
                findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                    R.id.action_auto_connect_dest,
                    R.id.blufi_auto_connect_dest
                )
            }
        }
    }

    override fun setButtonClickListeners() {
        binding.btnContinue.setOnClickListener { closeConnectMachineToWiFiScreen() }
    }
}
