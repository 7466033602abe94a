/*
 * Reads a country's capitalized Name, Code and Key JSON fields, each nullable.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class Countries(
   @SerializedName("Name") val name: String?,
   @SerializedName("Code") val code: String?,
   @SerializedName("Key") val key: String?,

)
