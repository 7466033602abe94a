/*
 * Gson model pairing a brand name with its payment method.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class Brand(
	@SerializedName("PaymentMethod") val paymentMethod: String,
	@SerializedName("Name") val name: String
)
