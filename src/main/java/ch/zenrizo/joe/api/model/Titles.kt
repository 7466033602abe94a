/*
 * Maps the JSON keys Label, Code and Key; any of the three may be null.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class Titles(
    @SerializedName("Label") val label: String?,
    @SerializedName("Code") val code: String?,
    @SerializedName("Key") val key: String?
)
