package ch.zenrizo.joe.fragments.machine_cockpit.helper

import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Status

class MaintenanceHelper {

    companion object {

        /*
        * Percentage value from which the maintenance condition is RED
        * */
        private const val redThreshold: Int = 100

        /*
        * This function calc the actual maintenance status (GREEN, RED, ORANGE)
        * */
        fun maintenanceStatusCondition(statistic: StatisticValue, frog: Frog?): MaintenanceStatus {

            // First try to get the maintenance status based on the predictive maintenance alerts
            frog?.coffeeMachine?.predictiveMaintenanceAlertList?.let { predictiveMaintenanceAlertList ->
                predictiveMaintenanceAlertList.find { it.processType == statistic.type }?.let { maintenanceAlert ->
                    statistic.takeIf { it.isPercent }?.let {
                        // A matching alert always ends the function in this block, so the alert 41
                        // check below runs only when frog is null or no alert matches the
                        // statistic's type.
                        val percentValue = it.value
                        val value = when {
                            // At or above the alert's lifetimeThreshold but under 100 means soon.
                            // For example, with a threshold of 80, a value of 90 gives
                            // ACTION_SOON_REQUIRED.
                            maintenanceAlert.lifetimeThreshold <= percentValue && percentValue < redThreshold -> MaintenanceStatus.ACTION_SOON_REQUIRED
                            redThreshold <= percentValue -> MaintenanceStatus.ACTION_REQUIRED
                            else -> MaintenanceStatus.GOOD_CONDITION
                        }
                        if (value != null) return value
                    }
                    // we don't get the statistics as a percentage value, so if and only if we already are
                    // over 100% of the threshold we need maintenance
                    return if (statistic.value >= redThreshold) MaintenanceStatus.ACTION_REQUIRED else MaintenanceStatus.GOOD_CONDITION
                }
            }

            // Otherwise an active alert 41 on the machine means action is required
            frog?.statusStateFlow?.value?.allActiveAlerts?.find { it == Status.BIT_INDEX_CAPPUCLEAN_ALERT }?.let {
                return MaintenanceStatus.ACTION_REQUIRED
            }
            // Also the result when frog is null.
            return MaintenanceStatus.GOOD_CONDITION
        }
    }
}
