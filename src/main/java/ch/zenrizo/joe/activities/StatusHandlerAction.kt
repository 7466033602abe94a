/*
 * Processes each non-null machine status for the activity: it may hand the status to the automatic
 * readout job, then refreshes alert state and, for Wi-Fi machines, the displayed machine name. A
 * null status changes nothing. The readout call completes before the alert updates below it run.
 * Maintenance alerts reported back trigger navigation, which is switched to the main dispatcher
 * because navigation controllers must be driven from the UI thread.
 */
package ch.zenrizo.joe.activities

import android.os.Bundle
import ch.zenrizo.joe.R
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.utils.AutomaticReadoutStatusJob
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.common.Frog
import allatro.src.connection.common.ScanManager
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.common.Status
import allatro.src.connection.wifi.WifiFrog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusHandlerAction(
    private val activity: GodActivity,
    private val frog: Frog
) {
    suspend operator fun invoke(status: Status?) {
        if (status != null) {
            val context = activity.applicationContext
            val database = AppDatabase.getDatabase(context)
            val isBluetooth = frog is BlueFrog
            val isWifiFrog = frog is WifiFrog
            // Wifi machines are only read out once onboarding is done and a hash is stored
            val shouldBeInRoom =
                (isBluetooth || (isWifiFrog && !ScanManager.getInstance().isOnboardingActive && SecurityManager.getHash(frog.uniqueName).isNotEmpty()))
            // Bluetooth machines always qualify; for other frogs the condition holds only for a
            // Wi-Fi frog outside onboarding that has a stored hash.
            if (shouldBeInRoom) {
                AutomaticReadoutStatusJob.handleStatus(frog, status, database) { alerts ->
                    // the maintenance warnings over their limits open the predictive maintenance screen
                    if (alerts.isNotEmpty()) withContext(Dispatchers.Main) {
                        activity.findNavController()?.navigateSafely(R.id.alert_predictive_maintenance, Bundle().apply {
                            // The two extras are parallel arrays: entry i of the name list pairs
                            // with flag i, so alerts [(A, true), (B, false)] give names [A, B] and
                            // flags [true, false].
                            putStringArrayList("INTENT_EXTRA_MAINTENANCE_LIST_OF_PROCESS", ArrayList(alerts.map { it.first.name }))
                            putBooleanArray("INTENT_EXTRA_MAINTENANCE_LIST_OF_PROCESS_BOOLEAN", alerts.map { it.second }.toBooleanArray())
                        })
                    }
                }
            }
            activity.initialiseAlerts(status)
            // The alerts indicator is shown only while the status has at least one active alert.
            activity.viewModel.showAlertsStatusFlow.value = status.allActiveAlerts.isNotEmpty()
            if (frog is WifiFrog) {
                activity.viewModel.updateCoffeeMachineName(
                    frog.uniqueName,
                    frog.customName
                )
            }
        }
    }
}
