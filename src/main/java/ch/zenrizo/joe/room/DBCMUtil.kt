package ch.zenrizo.joe.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import allatro.src.shared_helpers.WaterUnit

/**
 * Holds different utils information like if instruction already once shown.
 */
@Entity(tableName = "CMUtil")
@TypeConverters(CustomConverters::class)
data class DBCMUtil (
        @PrimaryKey
        val machineId: String,
        val unit: WaterUnit,
        val frotherInstructions: Boolean,
        val grinderInstructions: Boolean,
        val cEyeInstructions: Boolean
)
