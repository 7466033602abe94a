/*
 * Streams location fixes from the fused location provider after the device's location settings
 * pass a check. startGps stores the caller's callback in one shared LocationCallback and checks
 * the settings. On success it sends the last known location and requests high-accuracy updates
 * every 1000 ms on the main looper. stopGps clears that callback and removes the updates. A
 * settings failure is logged, and only a ResolvableApiException is passed to the failure handler.
 */
package com.lanmezo.gpslocation.datasource

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.lanmezo.pratik.logs.Logger

class GpsGmsDatasourceImpl(
    override val context: Context,
    override val locationManager: LocationManager,
    private val fusedLocationManager: FusedLocationProviderClient,
) : GpsDatasourceImpl(context, locationManager), GpsDatasource {

    private val locationCallback = MyLocationCallback()

    private inner class MyLocationCallback : LocationCallback() {
        var callback: ((Location) -> Unit)? = null

        override fun onLocationResult(locationResult: LocationResult) {
            // Only the newest fix in each batch is delivered, and nothing is delivered once
            // stopGps has set the callback to null.
            callback?.let { callback ->
                locationResult.lastLocation?.let { callback(it) }
            }
        }
    }

    private val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000).build()

    private val locationSettingsRequest = LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest)
        .setAlwaysShow(true)
        .build()

    override fun checkPermission(): Boolean = super.checkPermissions()

    @SuppressLint("MissingPermission")
    override fun startGps(callback: (Location) -> Unit, failure: (Exception) -> Unit) {
        locationCallback.callback = callback
        LocationServices.getSettingsClient(context)
            .checkLocationSettings(locationSettingsRequest)
            .addOnSuccessListener { locationSettingsResponse ->
                if (locationCallback.callback !== callback) return@addOnSuccessListener
                // The identity check above drops a late settings result if stopGps or a newer
                // startGps has replaced the callback in the meantime, so an old request cannot
                // start updates.
                fusedLocationManager.lastLocation.addOnSuccessListener { location ->
                    location?.let(callback)
                }
                fusedLocationManager.requestLocationUpdates(locationRequest,
                    locationCallback,
                    Looper.getMainLooper())
            }.addOnFailureListener { exception ->
                Log.e(Logger.tag, "Location settings are not satisfied", exception)

                if (exception is ResolvableApiException) {
                    failure(exception)
                }
            }
    }

    override fun stopGps() {
        // Clearing the callback first also makes a settings check that is still pending in
        // startGps return without requesting updates.
        locationCallback.callback = null
        fusedLocationManager.removeLocationUpdates(locationCallback)
    }
}
