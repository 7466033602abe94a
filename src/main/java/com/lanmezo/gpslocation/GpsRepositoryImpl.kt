/*
 * Turns the data source's callback API into a cold Flow of Result values. Each collection starts
 * the source, sends fixes as Success and reported exceptions as Error, and stops the source when
 * collection ends. The other members pass straight through to the data source.
 */
package com.lanmezo.gpslocation

import android.location.Location
import com.lanmezo.gpslocation.datasource.GpsDatasource
import com.lanmezo.pratik.Result
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class GpsRepositoryImpl @Inject constructor(
    private val gpsDataSource: GpsDatasource,
) : GpsRepository {

    override val locations: Flow<Result<Location, Exception>> = callbackFlow<Result<Location, Exception>> {
        gpsDataSource.startGps({
            trySend(Result.Success(it))
        }, {
            trySend(Result.Error(it))
        })

        // Keeps the flow open until the collector cancels; without it the callbackFlow would
        // finish as soon as startGps returns.
        awaitClose {
            gpsDataSource.stopGps()
        }
    }

    override val hasGpsFeature: Boolean
        get() = gpsDataSource.hasGpsFeature()

    override val hasPermissions: Boolean
        get() = gpsDataSource.checkPermission()

    override fun isGpsEnabled(): Boolean = gpsDataSource.isGPSEnabled()

    override fun stopGPS() = gpsDataSource.stopGps()

}
