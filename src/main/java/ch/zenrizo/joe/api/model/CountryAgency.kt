/*
 * Holds one agency's contact details, filled by Gson from capitalized JSON keys such as Tel and
 * Fax.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, and only digitalCustomerSupport is a var.
 */
data class CountryAgency(
    @SerializedName("Name") val name: String?,
    @SerializedName("Address") val address: String?,
    @SerializedName("Tel") val phoneNumber: String?,
    @SerializedName("Fax") val fax: String?,
    @SerializedName("JuraServiceHotline") val juraServiceHotline: String?,
    @SerializedName("Email") val email: String?,
    @SerializedName("DigitalCustomerSupport") var digitalCustomerSupport: String?,
)
