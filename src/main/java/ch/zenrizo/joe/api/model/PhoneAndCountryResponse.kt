/*
 * Gson-mapped response whose countryCode reads through the optional redirect and its response,
 * giving null if either is absent.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class PhoneAndCountryResponse(
    @SerializedName("redirect")
    val redirect: RedirectPhone?
) {
    val countryCode: String? get() = redirect?.response?.countryCode
}
