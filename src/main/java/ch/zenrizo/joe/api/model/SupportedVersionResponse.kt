/*
 * Reads Gson's "supported" flag, which stays null when the key is absent.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class SupportedVersionResponse(@SerializedName("supported") val supported: Boolean? = null)
