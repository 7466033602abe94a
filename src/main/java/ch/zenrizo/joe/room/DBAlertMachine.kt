/*
 * Room entity for the AlertMachine table, keyed by machine and process type, so each machine holds
 * at most one alert per ProcessType; deleting the parent coffee machine deletes its alerts.
 */
package ch.zenrizo.joe.room

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.TypeConverters

import java.util.Date

import allatro.src.shared_model.ProcessType

/**
 * Represents an alert of a machine for a process type.
 */
@Entity(
        tableName = "AlertMachine",
        primaryKeys = ["machineId", "processType"],
        foreignKeys = [ForeignKey(entity = DBCoffeeMachine::class,
                parentColumns = ["machineId"],
                childColumns = ["machineId"],
                onDelete = ForeignKey.CASCADE)]
)
/**
 * CustomConverters stores processType by its enum name and lastCounterDate as epoch milliseconds.
 */
@TypeConverters(CustomConverters::class)
class DBAlertMachine(
        val machineId: String,
        var processType: ProcessType,
        var lastCounterDate: Date,
        val currentCounter: Int,
        var isPostponed: Boolean
)
