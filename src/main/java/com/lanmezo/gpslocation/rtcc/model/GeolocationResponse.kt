package com.lanmezo.gpslocation.rtcc.model

import com.google.gson.Gson

/**
 * The other side's answer to a location request: its status and, on success, the fix.
 */
data class GeolocationResponse(
    val status: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val timestamp: Long = 0,
    val accuracy: Double? = 0.0,
) {
    companion object {
        fun fromJson(json: String?): GeolocationResponse = Gson().fromJson(json, GeolocationResponse::class.java)
    }
}
