package com.lanmezo.capabilities.datasource.rtcc.entities

import com.google.gson.annotations.SerializedName

/**
 * Capabilities-update message.
 *
 * @property id Request identifier this update corresponds to.
 * @property addCapabilities Capability codes to add.
 * @property removeCapabilities Capability codes to remove.
 */
data class CapabilitiesUpdateEntity(
    @SerializedName("requestId") val id: String,
    @SerializedName("add") val addCapabilities: List<String>,
    @SerializedName("remove") val removeCapabilities: List<String>
)
