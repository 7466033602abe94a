/*
 * Holds the support call id, which Gson reads from the JSON key "id".
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class CustomerSupportCallResponse(
    @SerializedName("id") val callId: String? = null,
)
