/*
 * Gson model of a file name and its float version, both null when absent.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class ChangedFile(
	@SerializedName("fileName") val fileName: String?,
	@SerializedName("version") val version: Float?
)
