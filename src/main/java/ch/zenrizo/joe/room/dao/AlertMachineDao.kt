/*
 * Room queries for per-machine alert rows, looked up by machine and process type and with a
 * targeted postponed-flag update. These methods are not suspend functions, so they block the
 * calling thread.
 */
package ch.zenrizo.joe.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import androidx.room.Update
import ch.zenrizo.joe.room.CustomConverters
import ch.zenrizo.joe.room.DBAlertMachine
import allatro.src.shared_model.ProcessType

@Dao
@TypeConverters(CustomConverters::class)
interface AlertMachineDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAlertMachine(alertMachine: DBAlertMachine)

    /**
     * LIKE treats % and _ in machineID as wildcards, so an id containing them can match other
     * machines.
     */
    @Query("SELECT * FROM AlertMachine WHERE machineId LIKE :machineID AND processType == :processType")
    fun getAlertFromCMAndType(machineID: String, processType: ProcessType): DBAlertMachine

    @Update
    fun updateAlertMachine(alertMachine: DBAlertMachine)

    /**
     * Changes only isPostponed on matching rows and leaves every other column untouched, unlike
     * updateAlertMachine.
     */
    @Query("UPDATE AlertMachine set isPostponed = :toPostponed WHERE machineId LIKE :machineID AND processType == :processType")
    fun updateIsPostponed(machineID: String, processType: ProcessType, toPostponed: Boolean)

    @Query("SELECT * FROM AlertMachine WHERE machineId LIKE :machineID")
    fun getAlertsByMachineID(machineID: String): List<DBAlertMachine>
}
