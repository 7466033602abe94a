/*
 * Room entity keeping one stored hash and pin for each machine, keyed by machineId.
 */
package ch.zenrizo.joe.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@Entity(tableName = "Security")
@TypeConverters(CustomConverters::class)
data class DBSecurity(@PrimaryKey val machineId : String, val hash : String, val pin : String)
