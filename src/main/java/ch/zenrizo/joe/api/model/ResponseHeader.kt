/*
 * Gson model for the header's SpecVersion and RequestId strings.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class ResponseHeader (

    @SerializedName("SpecVersion")
    val specVersion : String,
    @SerializedName("RequestId")
    val requestId : String
)
