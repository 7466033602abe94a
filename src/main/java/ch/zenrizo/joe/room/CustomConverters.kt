/*
 * Converts values Room can't store directly to and from columns: dates as epoch milliseconds,
 * enums as names or strings, and sync status as a Long, with each pair meant to be inverse.
 */
package ch.zenrizo.joe.room

import androidx.room.TypeConverter

import java.util.Date

import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.ProcessType

class CustomConverters {
    @TypeConverter
    fun toDate(date: Long): Date {
        return Date(date)
    }

    @TypeConverter
    fun fromDate(date: Date): Long {
        return date.time
    }

    @TypeConverter
    fun toUnit(value: String) = WaterUnit.toUnit(value)

    @TypeConverter
    fun fromUnit(value: WaterUnit) = value.value

    @TypeConverter
    fun toShortDate(value: String) = ShortDate.fromString(value)

    @TypeConverter
    fun fromShortDate(date: ShortDate): String {
        return date.toString()
    }

    /**
     * enumValueOf throws IllegalArgumentException if the stored text isn't exactly a ProcessType
     * name, such as after an enum constant is renamed.
     */
    @TypeConverter
    fun toProcessType(value: String) = enumValueOf<ProcessType>(value)

    @TypeConverter
    fun fromProcessType(value: ProcessType) = value.name

    /**
     * The stored Long round-trips only if the ProductSyncStatus constructor rebuilds the same
     * state that toLong encoded.
     */
    @TypeConverter
    fun fromProductSyncStatus(productSyncStatus: ProductSyncStatus): Long {
        return productSyncStatus.toLong()
    }

    @TypeConverter
    fun toProductSyncStatus(synced: Long): ProductSyncStatus {
        return ProductSyncStatus(synced)
    }

    @TypeConverter
    fun fromUsageEventType(value: UsageEventType) = value.name

    @TypeConverter
    fun toUsageEventType(value: String) = UsageEventType.fromString(value)

}
