package ch.zenrizo.joe.activities

import androidx.navigation.fragment.NavHostFragment

import allatro.src.shared_model.Alert

class AlertsVisibility(private val activity: GodActivity, private val host : NavHostFragment) {

    fun check(
        destinationShowsAlerts: Boolean,
        alerts: List<Alert>,
        statusShowsAlerts: Boolean
    ): Boolean {
        val currentDest = host.navController.currentDestination
        // Destinations in this set accept only blocking alerts.
        val onlyBlockingAlerts =
            activity.showOnlyBlockingAlerts.contains(currentDest?.id)
        // On destinations limited to blocking alerts, at least one blocking alert is required
        val readyToBeShown = !onlyBlockingAlerts || alerts.any { it.type == Alert.AlertType.block}
        // True only when both the destination and the status show alerts, with a non-empty list
        // and the blocking rule met.
        return destinationShowsAlerts && statusShowsAlerts && alerts.isNotEmpty() && readyToBeShown
    }
}
