/*
 * Collects the home Wi‑Fi password during onboarding, checks it through the shared view model and
 * acts on the result. The continue button stores the typed text in the view model and passes its
 * validation result to handlePassword. Depending on that result, handlePassword shows a toast,
 * opens a dialog asking whether an empty password is intended, or navigates onward. Confirming the
 * dialog sets the empty flag and validates the current input again, so that second result decides
 * the next step.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentBlufiEnterWifiPasswordBinding
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.ValidationEnum
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.utils.extensions.showToast
import allatro.src.connection.bluetooth.interfaces.Logger

class EnterWifiPassword :
    BaseOnboardingFragment<FragmentBlufiEnterWifiPasswordBinding>(true) {

    companion object {
        private const val TAG = "EnterWifiPassword"
    }

    /**
     * Scoped to the activity, so the password, SSID and empty flag set here are the same instance
     * other onboarding fragments in that activity read.
     */
    private val viewModel: SharedOnboardingViewModel by activityViewModels()

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentBlufiEnterWifiPasswordBinding =
        FragmentBlufiEnterWifiPasswordBinding.inflate(inflater, container, false)

    private fun handlePassword(validationEnum: ValidationEnum) {
        when (validationEnum) {
            ValidationEnum.EMPTY_PASSWORD -> {
                // If the fragment is detached and activity is null, no dialog appears and nothing
                // else happens.
                activity?.let { safeActivity ->
                    val dialogFragment: GenericFragmentDialog =
                        GenericFragmentDialog.newInstance(
                            getString(R.string.joe_connection_wifi_alert_no_homewifi_pw_title),
                            getString(R.string.joe_connection_wifi_alert_no_homewifi_pw_text),
                            getString(R.string.joe_general_no),
                            getString(R.string.joe_general_yes)
                        )
                    // Declining only sets the flag to false and leaves the user on this screen to
                    // type a password.
                    dialogFragment.onLeftOptionClicked = { setEmptyPassword(false) }
                    // The flag is set before validating again, and that new result comes back
                    // through this same method.
                    dialogFragment.onRightOptionClicked = {
                        setEmptyPassword(true)
                        validatePassword()
                    }

                    dialogFragment.show(safeActivity.supportFragmentManager, "genericFragment")
                }
            }

            ValidationEnum.WIFI_PASSWORD_MIN_LENGTH -> context?.showToast("The WIFI password doesn't conform the standard")
            ValidationEnum.OTHER_ERROR -> context?.showToast(getString(R.string.joe_connection_wifi_error_no_home_wifi))
            ValidationEnum.VALID -> {
                // A valid password leads to one of two destinations, chosen by
                // isWiFiOnboardingReady.
                if (viewModel.isWiFiOnboardingReady()) {
                    // With no nav controller available, the safe call skips navigation silently.
                    findNavControllerOrNull()
                    ?.navigateSafely(R.id.wifi_manual_connect_dest)
                } else {
                    findNavControllerOrNull()
                    ?.navigateSafely(R.id.action_connect_blufi_dest)
                }
            }

            else -> {
                // Covers any enum value not matched above, showing the generic error and logging
                // the value.
                context?.showToast(getString(R.string.joe_connection_wifi_error_no_home_wifi))
                Logger.debug(TAG, "Error received $validationEnum not handled")
            }
        }
    }

    private fun setEmptyPassword(value: Boolean) {
        viewModel.isWIFIPasswordEmpty = value
    }

    /**
     * Runs the password validation again on the current input.
     */
    private fun validatePassword() {
        // Reads the field directly and does not update viewModel.homeWifiPassword.
        handlePassword(viewModel.passwordValidation(binding.homeWifiPasswordInput.text.toString()))
    }

    override fun setButtonClickListeners() {
        //Verify if the password validation are successful and the method has a success, otherwise, present the error/alert.
        binding.btnContinue.setOnClickListener {
            // Stored before validation, so the view model keeps the text even when validation
            // fails.
            viewModel.homeWifiPassword = binding.homeWifiPasswordInput.text.toString()
            handlePassword(viewModel.passwordValidation(viewModel.homeWifiPassword))
        }

        //Set the WiFi name important to inform to the user where should put the password.
        context?.let {
            binding.tvTitle.text = it.resources.getString(
                R.string.joe_connection_wifi_onboarding_enterwifipassword,
                viewModel.homeWiFiSSID
            )
        }
    }

}
