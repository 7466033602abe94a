/*
 * Gson-mapped product position; uid, time_stamp and position are nullable, so missing JSON keys
 * stay null.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class ProductPosition(
    @SerializedName("uid")
    val productApiUid: String?,
    @SerializedName("time_stamp")
    val timeStamp: Long?,
    @SerializedName("position")
    val position: Int?
)
