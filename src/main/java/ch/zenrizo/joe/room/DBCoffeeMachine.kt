/*
 * Stores a coffee machine as a Room row in the CoffeeMachine table keyed by machineId, with Date
 * fields mapped through CustomConverters, and converts that row into a UserCoffeeMachine for a
 * given user.
 */
package ch.zenrizo.joe.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ch.zenrizo.joe.utils.GenericUtils
import java.util.Date

/**
 * Represents a CoffeeMachine object in the local database
 */

@Entity(tableName = "CoffeeMachine")
@TypeConverters(CustomConverters::class)
data class DBCoffeeMachine(
    @PrimaryKey val machineId: String,
    val articleNumber: Int,
    var lastAccess: Date,
    var lastReadout: Date,
    var removedManually: Int,
    var customName: String = "")
{
    /**
     * Each call generates a fresh apiUid, so converting the same row twice yields two objects with
     * different ids.
     */
    fun toUserCoffeeMachine(userId: String): UserCoffeeMachine
    {
        // lastAccess, hidden and shared keep the UserCoffeeMachine defaults
        return UserCoffeeMachine(
            machineId = machineId,
            apiUid = GenericUtils.createUuid(),
            userId = userId,
            customName = customName,
            articleNumber = articleNumber.toString()
        )
    }
}
