/*
 * Handles the delete-logs button. On a successful delete it shows a success toast, turns the
 * "SAVE_LOGS_KEY" preference off, and refreshes the fragment with no log present. A failed delete,
 * including the case where no file exists, only shows an error toast.
 */
package ch.zenrizo.joe.fragments.settings

import android.view.View
import android.widget.Toast
import ch.zenrizo.joe.R
import ch.zenrizo.joe.helpers.PreferenceHelper
import allatro.src.bluetooth.Context

internal class DeleteLogsClickListener(
    private val fragment: AppVersionFragment,
    private val context: android.content.Context,
    private val bluetoothContext: Context
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (LogUtil.deleteLogFile(context)) {
            Toast.makeText(
                context, fragment.getString(R.string.joe_connection_wifi_onboarding_success_title),
                Toast.LENGTH_LONG
            ).show()
            // Saving false here makes updateLogStatusUI leave the switch unchecked.
            PreferenceHelper.saveProperty(
                bluetoothContext,
                "SAVE_LOGS_KEY",
                false
            )
            fragment.updateLogStatusUI(false)
        } else {
            Toast.makeText(
                context, fragment.getString(R.string.joe_smartConnectSettings_softwareVersion_error),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
