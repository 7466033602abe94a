package ch.zenrizo.joe.activities

import androidx.navigation.fragment.NavHostFragment

import allatro.src.shared_model.Alert

class AlertsVisibility(private val activity: GodActivity, private val host : NavHostFragment) {

    fun check(
        isSettingUp: Boolean,
        it: List<Alert>,
        showAlertDialog: Boolean
    ): Boolean {
        val currentDest = host.navController.currentDestination
        // Destinations in this set accept only blocking alerts.
        val shouldBeShown =
            activity.showOnlyBlockingAlerts.contains(currentDest?.id)
        // On destinations limited to blocking alerts, at least one blocking alert is required
        val readyToBeShown = !shouldBeShown || it.any { it.type == Alert.AlertType.block}
        // True only while setting up, with the dialog allowed, a non-empty list and the blocking
        // rule met.
        return isSettingUp && showAlertDialog && it.isNotEmpty() && readyToBeShown
    }
}
