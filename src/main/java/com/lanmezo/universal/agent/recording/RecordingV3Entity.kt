package com.lanmezo.universal.agent.recording

import com.squareup.moshi.Json

/**
 * A recording the service created for a call: where the engine sends it and how it records.
 */
class RecordingV3Entity(
    @Json(name = "id") val id: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "mode") val mode: String? = null,
)
