/*
 * Stores each user's coffee machine rows in Room and keeps them in step with a second table of
 * machine records. Incoming rows pass through insertOrUpdate, where a stored row with a newer
 * timestamp wins. The synced flag and timeStamp act as shared state. Local changes such as a soft
 * delete clear synced and stamp the current time, getAllUnSynced collects those rows, and
 * markCoffeeMachineSynced sets the flag again through the same timestamp check.
 */
package ch.zenrizo.joe.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.TypeConverters
import ch.zenrizo.joe.room.CustomConverters
import ch.zenrizo.joe.room.DBCoffeeMachine
import ch.zenrizo.joe.room.UserCoffeeMachine
import ch.zenrizo.joe.utils.GenericUtils
import java.util.Date
import kotlinx.coroutines.flow.Flow

@Dao
@TypeConverters(CustomConverters::class)
abstract class UserCoffeeMachineDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertReplace(userCoffeeMachine: UserCoffeeMachine): Long

    @Transaction
    open suspend fun insertOrUpdate(userCoffeeMachine: UserCoffeeMachine): Long {
        val dbVersion = getUserCoffeeMachine(userCoffeeMachine.machineId, userCoffeeMachine.userId)
        // Only a strictly newer stored row blocks the write; a stored 100 against an incoming 100
        // is replaced, while a stored 101 against an incoming 100 returns -1.
        return if (dbVersion != null && dbVersion.timeStamp > userCoffeeMachine.timeStamp) {
            //the version in the DB is younger do nothing
            -1L
        } else {
            // REPLACE returns the row id of the written row.
            insertReplace(userCoffeeMachine)
        }
    }

    @Delete
    protected abstract suspend fun deleteCoffeeMachine(vararg userCoffeeMachine: UserCoffeeMachine)

    open suspend fun deleteCoffeeMachineAndProducts(vararg userCoffeeMachine: UserCoffeeMachine) {
        deleteCoffeeMachine(*userCoffeeMachine)
        // Products are removed for each machine by its userId and machineId after the machine rows
        // are deleted.
        userCoffeeMachine.forEach { deleteProductsOfMachine(it.userId, it.machineId) }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertUserCoffeeMachineList(userCoffeeMachine: List<UserCoffeeMachine>): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertDBCoffeeMachineList(userCoffeeMachine: List<DBCoffeeMachine>): List<Long>

    @Transaction
    open suspend fun insertOrUpdateUserAndDBCoffeeMachines(userCoffeeMachines: List<UserCoffeeMachine>) {
        // IGNORE leaves any existing machine record untouched; new records start with zero dates,
        // a 0 field and an empty name when customName is null.
        insertDBCoffeeMachineList(userCoffeeMachines.map {
            DBCoffeeMachine(
                it.machineId,
                with(GenericUtils) { it.articleNumber.convertToInt() },
                Date(0L),
                Date(0L),
                0,
                it.customName ?: ""
            )
        })

        // Each user row goes through the timestamp check within the same transaction as the insert
        // above.
        userCoffeeMachines.forEach {
            insertOrUpdate(it)
        }
    }

    open suspend fun markCoffeeMachineSynced(userCoffeeMachine: UserCoffeeMachine) {
        // Keeps the caller's timeStamp, so a row stamped later in the database stays unsynced.
        insertOrUpdate(userCoffeeMachine.copy(synced = true))
    }

    @Query("SELECT * FROM UserCoffeeMachine WHERE userId LIKE :userId AND NOT synced")
    abstract suspend fun getAllUnSynced(userId: String): List<UserCoffeeMachine>

    @Query("SELECT * FROM UserCoffeeMachine WHERE  userId = :userId AND deleted = 0")
    abstract fun getAllCoffeeMachinesForUser(userId: String): Flow<List<UserCoffeeMachine>>

    @Query("SELECT * FROM UserCoffeeMachine WHERE machineId = :machineId AND userId = :userId")
    abstract suspend fun getUserCoffeeMachine(machineId: String, userId: String): UserCoffeeMachine?

    /**
     * tests if a CM exists and has deleted set to false -> Undelete
     *
     * @return true if a record of this user coffee machine exists
     */
    open suspend fun checkUserCmExistsAndMarkUndeleted(machineId: String, userId: String): Boolean {
        val userCoffeeMachine = getUserCoffeeMachine(machineId, userId)
        // Undeleting also clears synced and sets the timestamp to now through updateDeleted.
        if (userCoffeeMachine != null && userCoffeeMachine.deleted) {
            updateDeleted(userId, machineId, false)
        }
        // Existence is reported whether or not the row was marked deleted.
        return userCoffeeMachine != null
    }


    @Query("DELETE FROM UserCoffeeMachine WHERE userId = :userId")
    abstract suspend fun deleteAllCoffeeMachinesOfUser(userId: String)

    @Query("DELETE FROM product WHERE machineId = :machineId AND userId = :userId")
    protected abstract suspend fun deleteProductsOfMachine(userId: String, machineId: String)

    /**
     * Rows not yet synced are kept even when their uid is missing from the list.
     */
    @Query("DELETE FROM UserCoffeeMachine WHERE userId LIKE :userId AND uid NOT IN (:uuidList) AND synced=1")
    abstract suspend fun deleteSyncedRecordsNotInList(userId: String, uuidList: List<String>)


    /**
     * Clearing synced queues the row for getAllUnSynced, and the fresh timestamp makes
     * insertOrUpdate skip older incoming copies.
     */
    @Query("UPDATE UserCoffeeMachine SET deleted = :deleted, synced = 0, timeStamp = :timeStamp WHERE userId LIKE :userId AND machineId LIKE :machineId ")
    abstract suspend fun updateDeleted(
        userId: String,
        machineId: String,
        deleted: Boolean,
        timeStamp: Long = System.currentTimeMillis()
    )
}
