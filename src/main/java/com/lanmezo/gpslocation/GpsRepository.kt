/*
 * The location contract: fixes or errors as a stream, device and permission checks, and a stop.
 */
package com.lanmezo.gpslocation

import android.location.Location
import com.lanmezo.pratik.Result
import kotlinx.coroutines.flow.Flow

interface GpsRepository {
    val locations: Flow<Result<Location, Exception>>
    val hasGpsFeature: Boolean
    val hasPermissions: Boolean
    fun isGpsEnabled(): Boolean
    fun stopGPS()
}
