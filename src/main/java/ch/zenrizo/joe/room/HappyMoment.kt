/*
 * Room entity logging whether the user was happy. At construction it is stamped with the current
 * time, a fixed version name and the build's version code.
 */
package ch.zenrizo.joe.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ch.zenrizo.joe.BuildConfig
import java.util.Date

@Entity(tableName = "HappyMoment")
@TypeConverters(CustomConverters::class)
data class HappyMoment(
    var userIsHappy: Boolean,
    @PrimaryKey(autoGenerate = true) var uid: Int = 0,
    var date: Date = Date(),
    var versionName: String = "4.3.1",
    var versionCode: Int = BuildConfig.VERSION_CODE)
