/*
 * Builds the fixed list of settings rows for the connected frog, reading Connection.frog each time
 * a row is bound or tapped rather than capturing it once. Each row's lambdas cast the view's
 * context to GodActivity and do nothing if the cast fails. The PIN row mirrors the frog's
 * requiresPinStateFlow into its switch and opens PIN or first-connect dialogs when toggled. The
 * other rows navigate, show a version dialog or start the update flow. Whether the frog is a
 * BlueFrog or a WifiFrog picks the dialog modes and string resources.
 */
package ch.zenrizo.joe.constants

import android.widget.Toast
import androidx.navigation.findNavController
import ch.zenrizo.joe.BuildConfig
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.model.SettingDisplayElement
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.common.Connection
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_model.FirstConnectDialogMode
import allatro.src.shared_model.PinDialogMode
import allatro.src.shared_model.settings.SettingElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

object FrogSettings {

    val entries: List<SettingElement> = listOf()

    val custom: List<SettingDisplayElement> = listOf(
        // PIN Code
        SettingDisplayElement(
            textKey = R.string.joe_smartConnectSettings_pin,
            switchState = { switch ->
                Connection.frog?.let { frog ->
                    frog.requiresPinStateFlow.onEach {
                        // The flow is collected on the frog's own coroutine scope with the Main
                        // dispatcher, so the switch is changed on the UI thread and collection
                        // lasts as long as that scope; with no frog at bind time the switch is
                        // never updated.
                        switch.isChecked = it
                    }.launchIn(frog.coroutineScope + Dispatchers.Main)
                }
            },
            switchLambda = { v, isChecked ->
                if (Connection.frog is BlueFrog) {
                    // For a BlueFrog both directions go through the PIN dialog: checked opens
                    // PIN_1, unchecked opens PIN_REMOVE.
                    val mode = if (isChecked) PinDialogMode.PIN_1 else PinDialogMode.PIN_REMOVE
                    (v.context as? GodActivity)?.showPinDialog(mode)
                } else {
                    // Any other frog, or none, opens PIN_1 when checked but removes the PIN
                    // through the first-connect dialog in REMOVE_PIN mode.
                    if (isChecked) {
                        (v.context as? GodActivity)?.showPinDialog(PinDialogMode.PIN_1)
                    } else {
                        (v.context as? GodActivity)?.showFirstConnectDialog(FirstConnectDialogMode.REMOVE_PIN)
                    }
                }
            }
        ),
        // Change Name
        SettingDisplayElement(
            textKey = R.string.joe_smartConnectSettings_changeName_menu,
            isName = true,
            lambda = { context ->
                (context.androidContext as? GodActivity)?.let { godActivity ->
                    godActivity.findNavController(R.id.my_nav_host_fragment).navigateIfCurrentDestinationCorrect(
                        R.id.action_settings_detail_text_dest,
                        R.id.settings_overview_dest
                    )
                }
            }
        ),
        // Software Version
        SettingDisplayElement(
            textKey = R.string.joe_app_settings_menu_software_version,
            isVersion = true,
            lambda = { context ->
                (context.androidContext as? GodActivity)?.let { godActivity ->
                    val title = if (Connection.frog is WifiFrog)
                        // A WifiFrog gets the wifiConnectVersion label; any other frog, or none,
                        // gets the smartConnectVersion label.
                        R.string.joe_smartConnectSettings_softwareVersion_wifiConnectVersion else
                        R.string.joe_smartConnectSettings_softwareVersion_smartConnectVersion
                    // The dialog title is the label and its message is the label followed by the
                    // frog's version string; only the OK button text is given, and the remaining
                    // arguments are null.
                    GenericFragmentDialog.newInstance(
                        godActivity.getString(title),
                        "${godActivity.getString(title)} ${Connection.frog?.frogVersionString}",
                        R.drawable.rounded_bg_green,
                        godActivity.getString(R.string.joe_general_ok),
                        null,
                        null,
                        null
                    ).show(godActivity.supportFragmentManager, "genericFragment")
                }
            }
        ),
        SettingDisplayElement(
            textKey = null
        ),
        // UPDATE!!!
        SettingDisplayElement(
            textKey = R.string.joe_smartConnectSettings_softwareVersion_updateButton,
            lambda = {
                (it.androidContext as? GodActivity)?.let { god ->
                    if (BuildConfig.BUILD_TYPE.contentEquals(other = "debug").not() &&
                        BuildConfig.BUILD_TYPE.contentEquals(other = "pretest").not()) {
                        // A missing frog counts as no update available, so it falls through to the
                        // up-to-date toast.
                        val checkIfNewUpdateAvailable = Connection.frog?.checkIfUpdateIsAvailable() ?: false
                        if (checkIfNewUpdateAvailable) {
                            // Navigation to the pre-update screen runs inside actionIfAllowedByCM,
                            // so the activity can still withhold it.
                            god.actionIfAllowedByCM {
                                god.findNavController(R.id.my_nav_host_fragment)
                                    .navigateIfCurrentDestinationCorrect(
                                        R.id.action_smart_connect_before_update_dest,
                                        R.id.settings_overview_dest
                                    )
                            }
                        } else {
                            // The toast text depends on whether the frog is a WifiFrog, matching
                            // the choice made for the version dialog.
                            Toast.makeText(god, god.resources.getString(
                                if (Connection.frog is WifiFrog)
                                    R.string.joe_smartConnectSettings_softwareUpdate_wifiConnectUptoDate else
                                    R.string.joe_smartConnectSettings_softwareUpdate_smartConnectUptoDate
                            ), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // In debug and pretest build types the availability check is skipped, and
                        // the same gated navigation runs whatever the frog would report.
                        god.actionIfAllowedByCM {
                            god.findNavController(R.id.my_nav_host_fragment)
                                .navigateIfCurrentDestinationCorrect(
                                    R.id.action_smart_connect_before_update_dest,
                                    R.id.settings_overview_dest
                                )
                        }
                    }
                }
            }
        )
    )
}
