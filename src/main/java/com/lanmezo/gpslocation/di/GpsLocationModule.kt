/*
 * Chooses the graph's location data source. When Play services report SUCCESS on this device, it
 * uses their fused client; otherwise it uses the platform location manager. The client goes inside
 * Holder so the graph can carry its absence as a null field.
 */
package com.lanmezo.gpslocation.di

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import com.lanmezo.gpslocation.datasource.GpsDatasource
import com.lanmezo.gpslocation.datasource.GpsGmsDatasourceImpl
import com.lanmezo.gpslocation.datasource.GpsNativeDatasourceImpl
import dagger.Module
import dagger.Provides

@Module
abstract class GpsLocationModule {

    companion object {

        @Provides
        fun provideLocationManager(context: Context): LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        /**
         * The check runs each time this unscoped provider is called. Any result other than
         * SUCCESS, such as missing or outdated Play services, gives a Holder with null.
         */
        @Provides
        fun provideGmsLocationManager(context: Context): Holder =
            Holder(
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                    LocationServices.getFusedLocationProviderClient(context)
                } else {
                    null
                }
            )

        /**
         * Play services' fused location where they are available, else the platform's location manager.
         */
        @Provides
        @JvmName("provideGpsLocationDataSource\$GpsLocation_release")
        internal fun provideGpsLocationDataSource(context: Context, locationManager: LocationManager, holder: Holder): GpsDatasource =
            holder.fusedLocationProviderClient
                ?.let { GpsGmsDatasourceImpl(context, locationManager, it) }
                ?: GpsNativeDatasourceImpl(locationManager, context)
    }
}
