/*
 * Wraps a Payment so that Gson serializes it under the key "Payment".
 */
package ch.zenrizo.joe.api.requests

import com.google.gson.annotations.SerializedName

data class SaferPay(
    @SerializedName("Payment")
    val payment: Payment
)
