/*
 * Collects a nickname for the coffee machine during onboarding and moves to the PIN step. A
 * non-empty value is stored in the activity-scoped shared view model before navigating. An empty
 * field shows a long toast instead and leaves the user on this screen.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentBlufiSetCmNameBinding
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.utils.extensions.showToast

class SetNameFragment : BaseOnboardingFragment<FragmentBlufiSetCmNameBinding>(true) {

    /**
     * Scoped to the activity, so the nickname written here stays readable by later onboarding
     * fragments that use the same view model.
     */
    private val viewModel: SharedOnboardingViewModel by activityViewModels()

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBlufiSetCmNameBinding {
        return FragmentBlufiSetCmNameBinding.inflate(inflater, container, false)
    }

    override fun setButtonClickListeners() {
        binding.btnContinue.setOnClickListener {
            // Only null or zero-length text is rejected, so a name made only of spaces is
            // accepted.
            if (binding.nicknameInput.text.isNullOrEmpty()) {
                context?.let {
                    it.showToast(
                        getString(R.string.joe_connection_wifi_onboarding_nickname_error_not_empty),
                        Toast.LENGTH_LONG
                    )
                }
            } else {
                viewModel.coffeeMachineNickName = binding.nicknameInput.text.toString()
                findNavControllerOrNull(this)?.navigateSafely(R.id.action_set_pin_dest)
            }
        }
    }


}
