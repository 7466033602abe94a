/*
 * Room access to the Security table: load returns every stored row, and insert writes one row,
 * replacing any row with a conflicting key.
 */
package ch.zenrizo.joe.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters

import ch.zenrizo.joe.room.CustomConverters
import ch.zenrizo.joe.room.DBSecurity

@Dao
@TypeConverters(CustomConverters::class)
interface SecurityDao {

    @Query("select * from Security")
    fun load(): List<DBSecurity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(hash: DBSecurity)

}
