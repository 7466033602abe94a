/*
 * Gson model for a response carrying a header, a token, its expiration and a redirect URL, keyed
 * by capitalised JSON names.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class ResponseData (

    @SerializedName("ResponseHeader")
    val responseHeader : ResponseHeader,
    @SerializedName("Token")
    val token : String,
    @SerializedName("Expiration")
    val expiration : String,
    @SerializedName("RedirectUrl")
    val redirectUrl : String
)
