package com.lanmezo.capabilities.datasource.rtcc

import com.lanmezo.capabilities.datasource.rtcc.entities.CapabilitiesResponseEntity
import com.lanmezo.capabilities.datasource.rtcc.entities.CapabilitiesUpdateEntity

/**
 * Builds a [CapabilitiesResponseEntity] from a requestId and a list of [RtccCapability].
 * Uses the [code] of each capability.
 */
fun toCapabilitiesResponseEntity(
    id: String,
    caps: List<RtccCapability>
): CapabilitiesResponseEntity =
    CapabilitiesResponseEntity(
        id = id,
        caps = caps.map { it.code }
    )

/**
 * Builds a [CapabilitiesUpdateEntity] from a requestId and added/removed [RtccCapability] lists.
 * Uses the [code] of each capability.
 */
fun toCapabilitiesUpdateEntity(
    id: String,
    add: List<RtccCapability>,
    remove: List<RtccCapability>
): CapabilitiesUpdateEntity =
    CapabilitiesUpdateEntity(
        id = id,
        addCapabilities = add.map { it.code },
        removeCapabilities = remove.map { it.code }
    )
