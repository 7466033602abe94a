/*
 * Gson model splitting a phone into country_code and phonenumber, either possibly null.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class ResponsePhone (

    @SerializedName("country_code")
    val countryCode : String?,
    @SerializedName("phonenumber")
    val phoneNumber : String?

)
