/*
 * Gson-mapped record of whether liability shifted, which entity is liable, and the attached
 * ThreeDs data.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class Liability(
    @SerializedName("LiabilityShift")
    val liabilityShift: Boolean,
    @SerializedName("LiableEntity")
    val liableEntity: String,
    @SerializedName("ThreeDs")
    val threeDs: ThreeDs
)
