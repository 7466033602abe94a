/*
 * Runs an automatic maintenance readout of a machine at most once a day and decides which
 * maintenance alerts to show. handleStatus works on an IO coroutine. It loads the stored machine
 * record and stops early if read/write is blocked, a readout already happened today, or fewer than
 * 10 idle seconds have passed. Otherwise it stamps the record, reads the statistics, pairs each
 * type's status and counter with its stored alert row, and saves changed counters. Each alert is
 * judged by isToPresentAlert and its two helpers, and the chosen ones go to completion, which
 * early exits never call.
 */
package ch.zenrizo.joe.utils

import android.text.format.DateUtils
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.DBAlertMachine
import ch.zenrizo.joe.room.DBCoffeeMachine
import java.util.Date
import java.util.concurrent.TimeUnit
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Status
import allatro.src.shared_model.MaintenanceAlert
import allatro.src.shared_model.ProcessType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AutomaticReadoutStatusJob {
    companion object {
        private const val maxAlertValue = 100;

        internal val mapCoffeeMachine: MutableMap<String, DBCoffeeMachine> = mutableMapOf();
        const val TAG = "AutoReadoutStatusJob"

        private const val thresholdSeconds = 10;

        /**
         * Converts the millisecond gap date1 - date2 to whole seconds, rounding down, and compares
         * it with the threshold. For example, 10 999 ms gives 10 s and passes a threshold of 10,
         * while 9 999 ms gives 9 and fails. A date2 later than date1 fails for any positive
         * threshold.
         */
        internal fun checkIfPassThreshold(date1: Date, date2: Date, thresholdSeconds: Int): Boolean {
            val diff: Long = date1.time - date2.time
            val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(diff)
            return thresholdSeconds <= seconds;
        }


        internal fun isToPresentAlert(
            alert: MaintenanceAlert,
            statusReadout: StatisticValue,
            counterReadout: StatisticValue,
            dbAlertMachine: DBAlertMachine
        ): Boolean {

            // if we postponed an alert on this counter value,
            // dont push it again.
            if (dbAlertMachine.isPostponed && dbAlertMachine.currentCounter == counterReadout.value) {
                return false;
            }

            // Lifetime alerts depend on how long the counter has stayed unchanged, and predictive
            // ones depend on the status value.
            return if (alert.isLifetime) { // lifetime counter
                isToPresentLifetimeAlert(alert, counterReadout, dbAlertMachine);
            } else { // predictive
                istToPresentPredictiveAlert(alert, statusReadout);
            }
        }

        /**
         * True only when the readout counter equals the stored counter and at least
         * lifetimeThreshold seconds have passed since lastCounterDate. A changed counter gives
         * false here, and handleStatus later stores the new value with a fresh date.
         */
        private fun isToPresentLifetimeAlert(
            alert: MaintenanceAlert,
            counterReadout: StatisticValue,
            dbAlertMachine: DBAlertMachine
        ): Boolean {

            // check if delta greater then lifetime threshold
            if (dbAlertMachine.currentCounter != counterReadout.value) {
                return false;
            }

            val lastCounterDate = dbAlertMachine.lastCounterDate;
            val currentDate : Date = Date();

            return AutomaticReadoutStatusJob.checkIfPassThreshold(
                    currentDate,
                    lastCounterDate,
                    alert.lifetimeThreshold
            );

        }

        /**
         * Shows the alert when the status lies between lifetimeThreshold and 100, with 100 itself
         * excluded. For example, a threshold of 80 shows at 85 but not at 100.
         */
        private fun istToPresentPredictiveAlert(
            alert: MaintenanceAlert,
            statusReadout: StatisticValue
        ): Boolean {
            return (alert.lifetimeThreshold <= statusReadout.value) &&
                    statusReadout.value < maxAlertValue;
        }

        fun clearData() {
            mapCoffeeMachine.clear()
        }

        fun handleStatus(frog: Frog, status: Status, db: AppDatabase, completion : suspend (List<Pair<ProcessType, Boolean>>)->Unit) {
            GlobalScope.launch(Dispatchers.IO) {

                // get coffeeMachine from database
                val coffeeMachineUuid = frog.uniqueName;
                // An unknown machine ends the job without calling completion.
                val dbCoffeeMachine = db.coffeeMachineDao().getCMById(coffeeMachineUuid) ?: run {
                    Logger.debug(TAG, "CM not found in DB");
                    return@launch
                }

                // Only lastAccess is refreshed here, which restarts the idle window checked below.
                if (!status.readWriteAllowed) {
                    dbCoffeeMachine.lastAccess = Date();
                    db.coffeeMachineDao().updateCoffeeMachine(dbCoffeeMachine);
                    Logger.debug(TAG, "cannot do automatic readout - readWriteAllowed is false (last access was updated nevertheless)");
                    return@launch;
                }

                // dont fetch anything if we had already a readout today
                if (DateUtils.isToday(dbCoffeeMachine.lastReadout.time)) {
                    Logger.debug(TAG, "last automatic readout was already today");
                    return@launch;
                }

                // This one timestamp is used for the idle check, the readout mark and every new or
                // updated alert row.
                val currentDate: Date = Date();

                // if threshold is not passed, we cannot do now a readout.
                if (!checkIfPassThreshold(
                        currentDate,
                        dbCoffeeMachine.lastAccess,
                        thresholdSeconds
                    )
                ) {
                    Logger.debug(TAG, "is readWriteAllowed ==  wait until pass $thresholdSeconds seconds");
                    return@launch;
                }


                Logger.debug(TAG, "is readWriteAllowed == " + status.readWriteAllowed + " --- waiting for $thresholdSeconds seconds of idleness --- CM-map-size" + mapCoffeeMachine.size);

                // mark the readout as done now
                dbCoffeeMachine.lastReadout = currentDate
                dbCoffeeMachine.lastAccess = currentDate;

                // The record is saved before the machine is read, so a failed read below still
                // counts as today's readout and is not retried until tomorrow.
                db.coffeeMachineDao().updateCoffeeMachine(dbCoffeeMachine);

                val adapter = frog.adapter
                // A null readout ends the job without calling completion.
                val automaticReadout = adapter.readAutomatically() ?: run {
                    Logger.debug(TAG, "CM not found in DB");
                    return@launch
                }

                // get db alerts
                val alertsMachine = db.alertMachineDao().getAlertsByMachineID(coffeeMachineUuid)
                // The map is keyed by process type name, the same key used by the readout value
                // maps.
                var alertsMachineMap = alertsMachine.associateBy({it.processType.name}, {it});

                // get actual alerts
                val allAlerts: List<MaintenanceAlert> = frog.coffeeMachine.allMaintenanceAlerts

                // Builds a map from type name to AlertCollection for each type in the status list.
                // A type missing from either the status or counter map is skipped, and an absent
                // maintenanceStatus gives an empty map.
                val alertCollections = automaticReadout.maintenanceStatus?.valueList?.mapNotNull {
                    it.type
                }?.mapNotNull {
                    val maintenanceStatus = automaticReadout.maintenanceStatus.valueMap[it.name];
                    val maintenanceCounter = automaticReadout.maintenanceCounter?.valueMap?.get(it.name);

                    // A type with no stored row gets a new one with counter 0, not postponed and
                    // dated now. A nonzero readout counter is then saved below.
                    val dbAlert = alertsMachineMap[it.name]?: run {
                        val tmpAlertMachine = DBAlertMachine(coffeeMachineUuid, it, currentDate, 0, false);
                        db.alertMachineDao().insertAlertMachine(tmpAlertMachine);
                        tmpAlertMachine;
                    }

                    if (maintenanceStatus != null && maintenanceCounter != null) {
                        Pair(it.name, AlertCollection(maintenanceStatus, maintenanceCounter, dbAlert));
                    } else {
                        null
                    }

                }?.toMap() ?: emptyMap();

                // get actual alert and merge with automatic readout information.
                val alertOnSelf = allAlerts.mapNotNull { alert ->
                    alertCollections[alert.processType.name]?.let {
                        alert.currentProgress = it.maintenanceStatus.value;
                        Pair(alert, it)
                    };
                }

                // These decisions use the stored rows as they were before this run's counter
                // updates.
                val overThresholdProcessTypes = alertOnSelf.filter {
                    isToPresentAlert(it.first, it.second.maintenanceStatus, it.second.maintenanceCounter, it.second.dbAlert);
                }

                // Types whose readout counter differs from the stored one are inserted again with
                // the new counter, the current date and no postpone. This restarts their lifetime
                // timer.
                val deltaCounterAlertMachines = alertCollections.values.filter {
                    if (it.dbAlert.currentCounter != it.maintenanceCounter.value) {
                        return@filter true;
                    }
                    return@filter false;
                }

                deltaCounterAlertMachines.forEach {
                    db.alertMachineDao().insertAlertMachine(DBAlertMachine(coffeeMachineUuid, it.dbAlert.processType, currentDate, it.maintenanceCounter.value, false))
                }

                // Each alert to present is reported as its process type and whether it is a
                // lifetime alert.
                completion(overThresholdProcessTypes.map { Pair(it.first.processType, it.first.isLifetime) });
            }

        }
    }
}
