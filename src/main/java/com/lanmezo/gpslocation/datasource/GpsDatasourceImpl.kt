/*
 * Holds the checks that the location data sources inherit, reading the context's permissions, the
 * package manager and the location manager's provider state.
 */
package com.lanmezo.gpslocation.datasource

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * What the native and the Play services data sources share: permission, feature and provider checks.
 */
abstract class GpsDatasourceImpl(
    open val context: Context,
    open val locationManager: LocationManager,
) {

    /**
     * True when either fine or coarse location is granted, so coarse alone is enough.
     */
    fun checkPermissions(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Tells whether the device has GPS hardware, not whether it is switched on.
     */
    fun hasGpsFeature(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)

    /**
     * Only the GPS provider counts, so an enabled network provider alone still gives false.
     */
    fun isGPSEnabled(): Boolean =
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}
