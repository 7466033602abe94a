/*
 * Gson wrapper whose "response" object becomes a ResponsePhone, or null when missing.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class RedirectPhone (

    @SerializedName("response")
    val response : ResponsePhone?


)
