/*
 * UsageStatistic is a Room row recording one usage event with its time, the day derived from it
 * and the app version. shortDate defaults to the timestamp passed in. The ColumnInfo defaults fill
 * the columns at database level, while the Kotlin defaults apply when an object is built. A uid of
 * 0 lets Room generate the key.
 */
package ch.zenrizo.joe.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ch.zenrizo.joe.BuildConfig
import java.util.Date

@Entity(tableName = "UsageStatistic")
@TypeConverters(CustomConverters::class)
data class UsageStatistic(
    var event: UsageEventType,
    var timestamp: Date = Date(),
    var shortDate: ShortDate = ShortDate(timestamp),
    @ColumnInfo(defaultValue = "0.0.0")
    var versionName: String = "4.3.1",
    @ColumnInfo(defaultValue = "0")
    var versionCode: Int = BuildConfig.VERSION_CODE,
    @PrimaryKey(autoGenerate = true) var uid: Int = 0
)
