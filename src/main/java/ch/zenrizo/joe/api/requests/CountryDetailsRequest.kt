/*
 * Request body carrying only a country string under the JSON key country.
 */
package ch.zenrizo.joe.api.requests

import com.google.gson.annotations.SerializedName

data class CountryDetailsRequest(
    @SerializedName("country")
    val country: String
)
