/*
 * Gson model of a payment card: masked number, holder name, country code, and expiry split into
 * integer year and month.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class Card(
	@SerializedName("MaskedNumber") val maskedNumber: String,
	@SerializedName("ExpYear") val expYear: Int,
	@SerializedName("ExpMonth") val expMonth: Int,
	@SerializedName("HolderName") val holderName: String,
	@SerializedName("CountryCode") val countryCode: String
)
