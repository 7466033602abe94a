/*
 * Holds a country's languages, supplied countries, shipping data and zip validation text, read by
 * Gson from capitalized JSON keys.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

/**
 * Only shippingMethods has a default, which is an empty string.
 */
data class CountryDetailsResponse(
    @SerializedName("LanguageID") val languageId: List<String>?,
    @SerializedName("SuppliedCountries") val suppliedCountries: List<String>?,
    @SerializedName("ShippingMethods") val shippingMethods: String? = "",
    @SerializedName("ShippingDetails") val shippingDetails: ShippingDetails?,
    @SerializedName("ShippingCost") val shippingCost: ShippingCost?,
    @SerializedName("ZipValidation") val zipValidation: String?,
)
