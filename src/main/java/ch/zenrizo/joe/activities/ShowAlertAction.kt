/*
 * Records the tapped alert's process as the maintenance type, then opens the generic maintenance
 * destination.
 */
package ch.zenrizo.joe.activities

import androidx.navigation.NavController

import ch.zenrizo.joe.R
import ch.zenrizo.joe.helpers.navigateSafely

import allatro.src.shared_model.Alert

class ShowAlertAction(private val activity: GodActivity) : (Alert) -> Unit {

    override fun invoke(alert: Alert) {
        activity.maintenanceViewModel.type = alert.process
        // Skipped when no nav controller is found.
        activity.findNavController()?.navigateSafely(R.id.action_maintenance_generic_dest)
    }
}
