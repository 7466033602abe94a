/*
 * Streams location fixes from the platform LocationManager through whichever enabled provider best
 * matches an empty Criteria. Updates come every 1000 ms and 20 metres at most, on the main looper.
 * One shared listener holds the current callback: startGps replaces it, and stopGps unregisters
 * the listener but leaves the callback set.
 */
package com.lanmezo.gpslocation.datasource

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import com.lanmezo.gpslocation.NoProviderFoundException
import com.lanmezo.pratik.logs.Logger

class GpsNativeDatasourceImpl(
    override val locationManager: LocationManager,
    override val context: Context,
) : GpsDatasourceImpl(context, locationManager), GpsDatasource {


    private class MyLocationListener : LocationListener {
        var callback: ((Location) -> Unit)? = null

        override fun onLocationChanged(location: Location) {
            callback?.invoke(location)
        }
    }

    private val locationListener = MyLocationListener()

    override fun checkPermission(): Boolean = super.checkPermissions()

    override fun startGps(callback: (Location) -> Unit, failure: (Exception) -> Unit) {
        try {
            locationListener.callback = callback
            // Passing true allows only enabled providers, so a null result means no provider can
            // be used, and it is reported as NoProviderFoundException.
            locationManager.getBestProvider(Criteria(), true)?.let {
                locationManager.requestLocationUpdates(
                        it,
                        1000,
                        20f,
                        locationListener,
                        Looper.getMainLooper(),
                    )
            } ?: run {
                failure(NoProviderFoundException())
            }
        } catch (ex: SecurityException) {
            // A missing location permission shows up as a SecurityException from
            // requestLocationUpdates and goes to failure instead of being thrown.
            Log.e(Logger.tag, "no suitable permission", ex)
            failure(ex)
        }
    }

    override fun stopGps() {
        locationManager.removeUpdates(locationListener)
    }
}
