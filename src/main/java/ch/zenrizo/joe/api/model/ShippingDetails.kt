/*
 * Holds one shipping option as nullable strings, which Gson fills from the JSON keys named in each
 * annotation.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class ShippingDetails(
    @SerializedName("cost"   ) val cost : String?,
    @SerializedName("free"   ) val free : String?,
    @SerializedName("info"   ) val info : String?,
    @SerializedName("name"   ) val name : String?,
    @SerializedName("time"   ) val time : String?
)
