package com.lanmezo.capabilities.datasource.rtcc.entities

import com.google.gson.annotations.SerializedName

/**
 * Capabilities response.
 *
 * @property id Request identifier this response corresponds to.
 * @property caps Capability codes.
 */
data class CapabilitiesResponseEntity(
    @SerializedName("requestId") val id: String,
    @SerializedName("caps") val caps: List<String>
)
