/*
 * Carries a country and token, which Gson serializes under the keys "Country" and "Token".
 */
package ch.zenrizo.joe.api.requests

import com.google.gson.annotations.SerializedName

data class PaymentStatusRequest(
    @SerializedName("Country")
    val country: String,
    @SerializedName("Token")
    val token: String
)
