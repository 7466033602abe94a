/*
 * Starts and stops location updates through callbacks, and answers permission, GPS feature and
 * GPS-enabled checks.
 */
package com.lanmezo.gpslocation.datasource

import android.location.Location

interface GpsDatasource {
    fun startGps(callback: (Location) -> Unit, failure: (Exception) -> Unit = GpsDatasourceDefaultFailure)
    fun stopGps()
    fun checkPermission(): Boolean
    fun hasGpsFeature(): Boolean
    fun isGPSEnabled(): Boolean
}
