/*
 * Room entity that links a coffee machine to a user, with Gson names for the JSON form. Each row
 * is keyed by the machine and user pair and hangs off a DBCoffeeMachine row. Both helpers return
 * new instances rather than mutating, refresh the timestamp and reset synced to false, so every
 * copy or edit is flagged as not yet synced.
 */
package ch.zenrizo.joe.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import ch.zenrizo.joe.utils.GenericUtils
import com.google.gson.annotations.SerializedName

/**
 * The composite key allows one row per machine and user, and deleting the parent machine row
 * removes every link row with that machineId.
 */
@Entity(
    tableName = "UserCoffeeMachine",
    primaryKeys = ["machineId", "userId"],
    foreignKeys = [ForeignKey(
        onDelete = ForeignKey.CASCADE,
        entity = DBCoffeeMachine::class,
        parentColumns = ["machineId"],
        childColumns = ["machineId"]
    )]
)
data class UserCoffeeMachine(
    @SerializedName("unique_name")
    var machineId: String = "",
    @SerializedName("uid")
    @ColumnInfo(name = "uid", defaultValue = "null")
    var apiUid: String? = GenericUtils.createUuid(),
    @SerializedName("user_id")
    @ColumnInfo(name = "userId", defaultValue = "")
    var userId: String = "",
    @SerializedName("time_stamp")
    @ColumnInfo(name = "timeStamp", defaultValue = "CURRENT_TIMESTAMP")
    var timeStamp: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "synced", defaultValue = "false")
    var synced: Boolean = false,
    @ColumnInfo(name = "deleted", defaultValue = "false")
    var deleted: Boolean = false,
    @SerializedName("frog_name")
    var customName: String? = null,
    @SerializedName("article_number")
    var articleNumber: String? = null
) {
    /**
     * Make a copy to be associated to a new user, with a new uid and timestamp, not synced and not deleted.
     */
    fun copyForNewUser(userId: String): UserCoffeeMachine = this.copy(
        apiUid = GenericUtils.createUuid(),
        userId = userId,
        timeStamp = System.currentTimeMillis(),
        synced = false,
        deleted = false
    )

    /**
     * Keeps apiUid and userId, unlike copyForNewUser; omitted arguments keep current values.
     * Because it calls the constructor field by field, a field added to the class must be listed
     * here or it falls back to its default.
     */
    fun edit(
        deleted: Boolean = this.deleted,
        customName: String? = this.customName
    ) = UserCoffeeMachine(
        machineId = this.machineId,
        apiUid = this.apiUid,
        userId = this.userId,
        timeStamp = System.currentTimeMillis(),
        synced = false,
        deleted = deleted,
        customName = customName,
        articleNumber = this.articleNumber
    )
}
