/*
 * Room access to per-user app settings, with sync state kept on each row. Writes go through
 * insertOrUpdate, which compares timestamps inside one transaction so an older setting never
 * overwrites a newer stored one. getAllUnSynced feeds pending rows out, and markSynced writes them
 * back flagged as synced under the same timestamp rule.
 */
package ch.zenrizo.joe.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ch.zenrizo.joe.api.model.AppSetting
import kotlinx.coroutines.flow.Flow

@Dao
abstract class AppSettingsDao {

    /**
     * Returns null when no row matches the name and user.
     */
    @Query("SELECT * FROM AppSettings WHERE userId LIKE :userId AND settingName LIKE :settingName")
    abstract suspend fun getAppSetting(settingName: String, userId: String): AppSetting?

    @Query("SELECT * FROM AppSettings WHERE userId LIKE :userId AND settingName LIKE :settingName")
    abstract fun getAppSettingFlow(settingName: String, userId: String): Flow<AppSetting>

    @Query("SELECT * FROM AppSettings WHERE userId LIKE :userId")
    abstract fun getAll(userId: String): Flow<List<AppSetting>>

    /**
     * Returns only rows whose synced flag is false.
     */
    @Query("SELECT * FROM AppSettings WHERE userId LIKE :userId AND NOT synced")
    abstract suspend fun getAllUnSynced(userId: String): List<AppSetting>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertReplace(setting: AppSetting): Long


    /**
     * With IGNORE an existing row stays as is and the returned row id is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insert(setting: AppSetting): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insert(settings: List<AppSetting>): List<Long>

    @Delete
    abstract suspend fun deleteAppSettings(vararg appSettings: AppSetting)

    @Query("DELETE FROM AppSettings WHERE userId = :userId")
    abstract suspend fun deleteAllSettingsOfUser(userId: String)

    /**
     * The read and the replace share one transaction so no write can slip in between. Example:
     * stored timestamp 200 and given 100 returns -1; equal timestamps replace.
     */
    @Transaction
    open suspend fun insertOrUpdate(setting: AppSetting): Long {
        val existing = getAppSetting(
            settingName = setting.settingName,
            userId = setting.userId,
        )
        /// Skip the update (returning -1) if the stored setting has a newer timestamp than the given one
        if (existing != null && existing.timestamp > setting.timestamp) {
            return -1L
        }
        return insertReplace(setting)
    }

    /**
     * Because this goes through insertOrUpdate, a stored row edited after this copy was read keeps
     * its newer data and stays unsynced.
     */
    suspend fun markSynced(setting: AppSetting): Long =
        insertOrUpdate(setting.copy(synced = true))

}
