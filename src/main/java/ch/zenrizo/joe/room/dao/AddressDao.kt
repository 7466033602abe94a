/*
 * Room access to UserAddress rows: upsert, delete, and a live list of the addresses that have no
 * user attached.
 */
package ch.zenrizo.joe.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.room.CustomConverters
import kotlinx.coroutines.flow.Flow

@Dao
@TypeConverters(CustomConverters::class)
interface AddressDao {

    /**
     * A primary key clash replaces the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateAddress(address: UserAddressList)

    /**
     * Selects only rows with a NULL userId; the Flow emits again whenever the table changes.
     */
    @Query("SELECT * FROM UserAddress where userId is NULL")
    fun getAllAddressesForNonUser(): Flow<List<UserAddressList>>

    @Delete
    suspend fun deleteAddress(address: UserAddressList)

}
