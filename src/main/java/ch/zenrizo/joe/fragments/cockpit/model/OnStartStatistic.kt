/*
 * Classifies a statistic value as red, orange or green to pick a colour resource and an icon. Both
 * functions apply the same checks in the same order, red first. The orange threshold comes from
 * the predictive maintenance alerts of the machine held in the shared Connection.frog.
 */
package ch.zenrizo.joe.fragments.cockpit.model

import ch.zenrizo.joe.R
import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.common.Connection

//Maps a statistic value to its status colour and icon
class OnStartStatistic {

    companion object {

        /**
         * Any value at or above this is red, whatever its type or unit.
         */
        private const val redThreshold: Int = 100

        /**
         * Orange needs an alert with the same type, a percent value and a value strictly above its
         * lifetime threshold: with threshold 80, 90 is orange but 80 is green. If frog, machine or
         * alert list is null, the result is never orange.
         */
        fun getColor(statistic: StatisticValue): Int {
            return if (statistic.value >= redThreshold)
                R.color.statistic_red
            else if (Connection.frog?.coffeeMachine?.predictiveMaintenanceAlertList?.find { it.processType == statistic.type } != null && statistic.isPercent && statistic.value > Connection.frog?.coffeeMachine?.predictiveMaintenanceAlertList?.find { it.processType == statistic.type }!!.lifetimeThreshold)
                R.color.statistic_orange
            else
                R.color.statistic_green
        }

        /**
         * Red and orange both map to the exclamation icon; only green gets the checkmark.
         */
        fun getIcon(statics: StatisticValue): Int {
            return if (statics.value >= redThreshold)
                R.drawable.ic_exclamation
            else if (Connection.frog?.coffeeMachine?.predictiveMaintenanceAlertList?.find { it.processType == statics.type } != null && statics.isPercent && statics.value > Connection.frog?.coffeeMachine?.predictiveMaintenanceAlertList?.find { it.processType == statics.type }!!.lifetimeThreshold)
                R.drawable.ic_exclamation
            else
                R.drawable.ic_checkmark
        }
    }
}
