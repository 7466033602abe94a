package com.lanmezo.capabilities.datasource.rtcc.entities

import com.google.gson.annotations.SerializedName

/**
 * Capabilities-request message.
 *
 * @property id Request identifier.
 * @property uid Caller identifier.
 * @property update Update flag of the request.
 */
data class CapabilitiesRequestEntity(
    @SerializedName("id") val id: String,
    @SerializedName("uid") val uid: String?,
    @SerializedName("update") val update: Boolean?
)
