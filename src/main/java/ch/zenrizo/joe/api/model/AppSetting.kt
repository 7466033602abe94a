/*
 * A per-user setting that Gson reads from JSON and Room stores, one row per userId and settingName
 * pair.
 */
package ch.zenrizo.joe.api.model

import androidx.room.Entity
import com.google.gson.annotations.SerializedName

@Entity(
	tableName = "AppSettings",
	primaryKeys = ["userId", "settingName"]
)
data class AppSetting(
	val uid: String?,
	@SerializedName("user_id") val userId: String,
	@SerializedName("time_stamp") val timestamp: Long,
	@SerializedName("setting_name") val settingName: String,
	@SerializedName("setting_value") val settingValue: String,
	val synced: Boolean = true,
	val deleted: Boolean = false
) {
	/**
	 * Returns a copy with a fresh timestamp and synced set to false, so the change reads as
	 * unsynced; the key fields stay unchanged.
	 */
	fun edit(
		deleted: Boolean = this.deleted,
		settingValue: String = this.settingValue
	) = AppSetting(
		uid = uid,
		userId = userId,
		timestamp = System.currentTimeMillis(),
		settingName = settingName,
		settingValue = settingValue,
		synced = false,
		deleted = deleted
	)
}
