/*
 * Groups one maintenance type's status readout, counter readout and stored alert row for
 * evaluation together.
 */
package ch.zenrizo.joe.utils

import ch.zenrizo.joe.room.DBAlertMachine
import allatro.src.connection.bluetooth.model.StatisticValue

data class AlertCollection(val maintenanceStatus: StatisticValue,
                           val maintenanceCounter: StatisticValue,
                           val dbAlert: DBAlertMachine)
