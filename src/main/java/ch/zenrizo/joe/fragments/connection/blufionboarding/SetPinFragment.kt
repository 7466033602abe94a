/*
 * Asks for a PIN and its confirmation and has the shared view model validate them. Depending on
 * the result, it either moves on to the SSID/password step or shows an error dialog. A skip button
 * notifies the view model and goes to the same destination without validation. The keyboard resize
 * setting is applied in onCreate.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentBlufiSetPinBinding
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.ValidationEnum
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.helpers.shouldResizeOnSoftKeyboardOpen

class SetPinFragment : BaseOnboardingFragment<FragmentBlufiSetPinBinding>(true) {

    private val viewModel: SharedOnboardingViewModel by activityViewModels()
    /**
     * Used for valid, skipped and unlisted validation results, so all of them lead to the same
     * next step.
     */
    private val destination = R.id.action_enter_ssid_password

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBlufiSetPinBinding {
        return FragmentBlufiSetPinBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldResizeOnSoftKeyboardOpen(this, false)
    }

    override fun setButtonClickListeners() {
        binding.btnContinue.setOnClickListener {
            // Both fields are read as strings and passed to isPinValid, and its result alone
            // decides the branch taken in handlePin.
            handlePin(viewModel.isPinValid(binding.pinInput.text.toString(), binding.confirmPinInput.text.toString()))
        }

        binding.buttonSkipStep.setOnClickListener {
            viewModel.onNotNowPinButtonClicked()
            findNavControllerOrNull(this)?.navigateSafely(destination)
        }
    }

    /**
     * Maps each validation result to an action: navigate on VALID, show a dialog with only an OK
     * button on a wrong length or a mismatch, and navigate on any other value.
     */
    fun handlePin(validation: ValidationEnum) {
        when(validation) {
            ValidationEnum.VALID -> findNavControllerOrNull(this)?.navigateSafely(destination)
            // The dialog is shown only while an activity is attached; otherwise the tap does
            // nothing.
            ValidationEnum.NO_VALID_PIN -> activity?.let {
                GenericFragmentDialog.newInstance(
                    null,
                    getString(R.string.joe_app_settings_pin_wifi_wrongLength),
                    null,
                    getString(R.string.joe_general_ok)
                ).show(it.supportFragmentManager, "genericFragment")
            }
            ValidationEnum.MISMATCH_PIN -> activity?.let {
                GenericFragmentDialog.newInstance(
                    "",
                    getString(R.string.joe_app_settings_pin_pinsNotMatch),
                    null,
                    getString(R.string.joe_general_ok)
                ).show(it.supportFragmentManager, "genericFragment")
            }
            else -> findNavControllerOrNull(this)?.navigateSafely(destination)
        }
    }
}
