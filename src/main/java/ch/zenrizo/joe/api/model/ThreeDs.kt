/*
 * Maps the capitalized JSON keys Authenticated, LiabilityShift and Xid onto camel-case properties
 * through Gson.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class ThreeDs(
    @SerializedName("Authenticated") val authenticated: Boolean,
    @SerializedName("LiabilityShift") val liabilityShift: Boolean,
    @SerializedName("Xid") val xid: String
)
