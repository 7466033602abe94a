/*
 * Turns each error value from the connection view model into feedback on the Wi-Fi onboarding
 * screen. Seven cases show a GenericFragmentDialog through the host activity's
 * supportFragmentManager, two show a toast, and other values or null are only logged. Dialog
 * buttons that do work call back into the fragment or its view model: the empty-password dialog
 * records the user's answer and, on yes, resubmits the form; the invalid-network dialog opens
 * Wi-Fi settings; the cancel dialog closes the screen.
 */
package ch.zenrizo.joe.fragments.connection

import android.widget.Toast

import androidx.lifecycle.Observer

import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.connection.view_model.ErrorEnum
import ch.zenrizo.joe.fragments.generic.GenericDialogCallback
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.utils.extensions.showToast
import ch.zenrizo.joe.views.CustomEditText

import allatro.src.connection.bluetooth.interfaces.Logger

/**
 * Observer of the view model's error value; it keeps the fragment so it can reach its activity,
 * context, view model and views each time a value arrives.
 */
class ConnectMachineToWiFiErrorObserver<T>(private val fragment: ConnectMachineToWiFiFragment):
  Observer<ErrorEnum?> {

  override fun onChanged(error: ErrorEnum?) {
    // Null is not shown to the user and drops through to the logging branch below.
    if (error != null) {
      when (error) {
        // Information-only dialog with an empty title and a single OK button; both callbacks are
        // empty, so pressing OK only dismisses it.
        ErrorEnum.NO_VALID_PIN -> {
          // If the fragment is detached, activity is null and nothing is shown; inside apply, this
          // is the activity, so the dialog goes on its fragment manager.
          fragment.activity?.apply {
            GenericFragmentDialog.newInstance(
              "",
              fragment.getString(R.string.joe_app_settings_pin_wifi_wrongLength),
              rightOptionText = fragment.getString(R.string.joe_general_ok)).apply {
              setListener(object : GenericDialogCallback {
                override fun onLeftOptionClicked() {}

                override fun onRightOptionClicked() {}
              }) }.show(this.supportFragmentManager, "genericFragment")
          }
        }
        // Same one-button shape as the PIN-length case, with the mismatch text.
        ErrorEnum.MISMATCH_PIN -> {
          fragment.activity?.apply {
            GenericFragmentDialog.newInstance(
              "",
              fragment.getString(R.string.joe_app_settings_pin_pinsNotMatch),
              rightOptionText = fragment.getString(R.string.joe_general_ok)).apply {
              setListener(object : GenericDialogCallback {
                override fun onLeftOptionClicked() {}

                override fun onRightOptionClicked() {}
              }) }.show(this.supportFragmentManager, "genericFragment")
          }
        }
        // Needs only a context, so it shows even without an activity reference; a long toast is
        // used for this message.
        ErrorEnum.MACHINE_NAME_EMPTY -> {
          fragment.context?.showToast(fragment.getString(R.string.joe_connection_wifi_onboarding_nickname_error_not_empty), Toast.LENGTH_LONG)
        }
        // Yes/No question about continuing with an empty home Wi-Fi password; the user's answer is
        // stored in the view model's isWIFIPasswordEmpty.
        ErrorEnum.EMPTY_PASSWORD -> {
          fragment.activity?.apply {
            GenericFragmentDialog.newInstance(
              title = fragment.getString(R.string.joe_connection_wifi_alert_no_homewifi_pw_title),
              description = fragment.getString(R.string.joe_connection_wifi_alert_no_homewifi_pw_text),
              leftOptionText = fragment.getString(R.string.joe_general_no),
              rightOptionText = fragment.getString(R.string.joe_general_yes)).apply {
              setListener(object : GenericDialogCallback {
                // No only sets the flag to false; no submission follows.
                override fun onLeftOptionClicked() {
                  fragment.viewModel.isWIFIPasswordEmpty = false
                }
                // The flag is set to true first, so it already holds when the resubmission below
                // runs.
                override fun onRightOptionClicked() {
                  fragment.viewModel.isWIFIPasswordEmpty = true
                  // Reads all four fields from the fragment's view at click time; view!! requires
                  // that view to still exist when Yes is pressed.
                  fragment.viewModel.onNextStepButtonClicked(
                      password = fragment.view!!.findViewById<CustomEditText>(R.id.homeWiFiPasswordEt).text.toString(),
                    nickName = fragment.view!!.findViewById<CustomEditText>(R.id.cmNicknameEt).text.toString(),
                    pin = fragment.view!!.findViewById<CustomEditText>(R.id.cmPINEditText).text.toString(),
                    reEnterdPin = fragment.view!!.findViewById<CustomEditText>(R.id.cmPINRenterEditText).text.toString()
                  )
                }
              }) }.show(this.supportFragmentManager, "genericFragment")
          }
        }
        // A short toast that needs only a context.
        ErrorEnum.WIFI_PASSWORD_MIN_LENGTH -> {
          fragment.context?.showToast("The WIFI password doesn't conform the standard")
        }
        // Yes leaves the app flow for the system Wi-Fi settings through the fragment; No only
        // dismisses.
        ErrorEnum.NOT_VALID_JURA_NETWORK -> {
          fragment.activity?.apply {
            GenericFragmentDialog.newInstance(
              "",
              fragment.getString(R.string.joe_connection_wifi_onboarding_next_error_invalid_network),
              leftOptionText = fragment.getString(R.string.joe_general_no),
              rightOptionText = fragment.getString(R.string.joe_general_yes)).apply {
              setListener(object : GenericDialogCallback {
                override fun onRightOptionClicked() {
                  fragment.handleOpenWiFiSettings()
                }

                override fun onLeftOptionClicked() {}
              }) }.show(this.supportFragmentManager, "genericFragment")
          }
        }
        // Confirmation before leaving onboarding; only Yes closes the screen.
        ErrorEnum.CANCEL_ONBOARDING -> {
          fragment.activity?.apply {
            GenericFragmentDialog.newInstance(
              fragment.getString(R.string.joe_connection_wifi_alert_no_homewifi_pw_title),
              fragment.getString(R.string.joe_connection_wifi_onboarding_cancel_confirmation),
              leftOptionText = fragment.getString(R.string.joe_general_no),
              rightOptionText = fragment.getString(R.string.joe_general_yes)).apply {
              setListener(object : GenericDialogCallback {
                override fun onRightOptionClicked() {
                  fragment.closeConnectMachineToWiFiScreen()
                }

                override fun onLeftOptionClicked() {}
              }) }.show(this.supportFragmentManager, "genericFragment")
          }
        }
        // One-button error dialog for a failed connection to the machine's own Wi-Fi.
        ErrorEnum.COULD_NOT_CONNECT_TO_CM_WIFI -> {
          fragment.activity?.apply {
            GenericFragmentDialog.newInstance(
              fragment.getString(R.string.joe_connection_wifi_onboarding_error_title),
              fragment.getString(R.string.joe_connection_wifi_onboarding_qr_error_popup),
              rightOptionText = fragment.getString(R.string.joe_general_ok)).apply {
              setListener(object : GenericDialogCallback {
                override fun onLeftOptionClicked() {}

                override fun onRightOptionClicked() {}
              }) }.show(this.supportFragmentManager, "genericFragment")
          }
        }
        // The text is read from failedOnboardingMessage when the error is observed, so the view
        // model must set it before emitting this value.
        ErrorEnum.ONBOARDING_FAILED -> {
          fragment.activity?.apply {
            GenericFragmentDialog.newInstance(
              fragment.getString(R.string.joe_connection_wifi_onboarding_error_title),
              fragment.viewModel.failedOnboardingMessage,
              rightOptionText = fragment.getString(R.string.joe_general_ok)).apply {
              setListener(object : GenericDialogCallback {
                override fun onLeftOptionClicked() {}

                override fun onRightOptionClicked() {}
              }) }.show(this.supportFragmentManager, "genericFragment")
          }
        }
        else -> {
          // Enum values without a case above are only logged.
          Logger.debug(ConnectMachineToWiFiFragment.TAG, "Error received $error not handled")
        }
      }
    } else {
      // Null is logged with the same message, with "null" in place of the value.
      Logger.debug(ConnectMachineToWiFiFragment.TAG, "Error received $error not handled")
    }
  }
}
