/*
 * Money value and currency code, both strings, serialized under capitalised JSON keys.
 */
package ch.zenrizo.joe.api.requests

import com.google.gson.annotations.SerializedName

data class Amount(
    @SerializedName("Value")
    val value: String,
    @SerializedName("CurrencyCode")
    val currencyCode: String
)
