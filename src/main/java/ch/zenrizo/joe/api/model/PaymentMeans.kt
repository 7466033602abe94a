/*
 * Gson-mapped payment means holding a Brand, display text and Card, read from capitalized JSON
 * keys.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class PaymentMeans(
    @SerializedName("Brand")
    val brand: Brand,
    @SerializedName("DisplayText")
    val displayText: String,
    @SerializedName("Card")
    val card: Card
)
