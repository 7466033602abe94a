/*
 * Room access to stored coffee machine rows keyed by machineId, covering lookups, inserts, field
 * updates and recency queries ordered by lastAccess. A custom name change goes through
 * updateCustomName, which writes the same name to both CoffeeMachine and UserCoffeeMachine. Only
 * updateRemovedManually is a suspend call; getCustomNameLD returns LiveData, and every other
 * method is a plain synchronous call.
 */
package ch.zenrizo.joe.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.TypeConverters
import androidx.room.Update

import ch.zenrizo.joe.room.CustomConverters
import ch.zenrizo.joe.room.DBCoffeeMachine

import java.util.Date

@Dao
@TypeConverters(CustomConverters::class)
abstract class CoffeeMachineDao {
    @Query("SELECT * FROM CoffeeMachine")
    /** Get list of readout.*/
    abstract fun getListOfReadout(): List<DBCoffeeMachine>

    @Query("SELECT * FROM CoffeeMachine where machineId = :machineId")
    /** Get a readout object based on ID*/
    abstract fun getCMById(machineId: String): DBCoffeeMachine?

    @Query("select count(*) from CoffeeMachine where machineId = :machineId")
    abstract fun exists(machineId: String): Int

    @Query("DELETE FROM CoffeeMachine WHERE machineId= :coffeeMachineId")
    /** Delete a readout object based on ID*/
    abstract fun deleteCoffeeMachine(coffeeMachineId: String): Unit

    /**
     * REPLACE deletes any row that conflicts on a unique key and inserts this one in its place, so
     * it also serves as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    /** Insert a readout object.*/
    abstract fun insertCoffeeMachine(coffeeMachine: DBCoffeeMachine): Unit

    @Update
    /** Update a readout object.*/
    abstract fun updateCoffeeMachine(coffeeMachine: DBCoffeeMachine): Unit

    /**
     * The default date is evaluated on each call, so omitting it stamps the current time.
     */
    @Query("update CoffeeMachine set lastAccess = :date where machineId = :machineId")
    abstract fun updateDate(machineId: String, date: Date = Date())

    @Query("UPDATE CoffeeMachine SET lastReadout=:date WHERE machineId = :coffeeMachineId")
    /** Update lastReadout.*/
    abstract fun updateLastReadout(coffeeMachineId: String, date: Date = Date()): Unit

    @Query("UPDATE CoffeeMachine SET removedManually=:removedManually WHERE machineId = :coffeeMachineId")
    /** Update removedManually.*/
    abstract suspend fun updateRemovedManually(coffeeMachineId: String, removedManually: Int): Unit

    /**
     * The transaction makes both updates commit or roll back together, so the two tables cannot
     * end up holding different names for one machine.
     */
    @Transaction
    /** Update custom name.*/
    open fun updateCustomName(coffeeMachineId: String, customName: String) {
        updateDBCustomName(coffeeMachineId, customName)
        updateUserCustomName(coffeeMachineId, customName)
    }

    @Query("UPDATE CoffeeMachine SET customName=:customName WHERE machineId = :coffeeMachineId")
    abstract fun updateDBCustomName(coffeeMachineId: String, customName: String)

    /**
     * The customName != condition skips rows that already hold this name, so saving an unchanged
     * name does not reset synced or bump timeStamp.
     */
    @Query("UPDATE UserCoffeeMachine SET customName=:customName, synced=0, timeStamp=:timeStamp WHERE machineId=:coffeeMachineId AND customName!=:customName")
    /** Update User custom name.*/
    abstract fun updateUserCustomName(
        coffeeMachineId: String,
        customName: String,
        timeStamp: Long = System.currentTimeMillis()
    ): Unit

    /**
     * Returns at most two ids, most recently accessed first, and leaves out machines whose
     * removedManually is non-zero; in SQLite, rows with a NULL lastAccess sort last under desc.
     */
    @Query("select machineId from CoffeeMachine where removedManually == 0 order by lastAccess desc limit 2")
    /** Get recent connection history.*/
    abstract fun getConnectionHistory(): List<String>

    /**
     * Unlike getConnectionHistory, this does not filter on removedManually, so a manually removed
     * machine can still be returned; null when the table is empty.
     */
    @Query("select * from CoffeeMachine order by lastAccess desc limit 1")
    /** Get most recent coffee machine.*/
    abstract fun getOfflineCoffeeMachine(): DBCoffeeMachine?

    @Query("SELECT customName FROM CoffeeMachine WHERE machineId = :coffeeMachineId")
    abstract fun getCustomNameLD(coffeeMachineId: String): LiveData<String>

    /**
     * Null when no row has this machineId.
     */
    @Query("SELECT customName FROM CoffeeMachine WHERE machineId = :coffeeMachineId")
    abstract fun getCustomName(coffeeMachineId: String): String?
}
