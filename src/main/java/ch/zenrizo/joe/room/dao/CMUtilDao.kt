/*
 * Room access to CMUtil rows: insert, replacing on key clash, and load every row.
 */
package ch.zenrizo.joe.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import ch.zenrizo.joe.room.CustomConverters
import ch.zenrizo.joe.room.DBCMUtil

@Dao
@TypeConverters(CustomConverters::class)
interface CMUtilDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(util: DBCMUtil)

    /**
     * Returns all rows with no filter or ordering.
     */
    @Query("select * from CMUtil")
    fun load(): List<DBCMUtil>
}
