/*
 * Provides the capabilities repository from whether the app runs as an instant app and from the
 * injected Rtcc datasource.
 */
package com.lanmezo.capabilities.di

import android.content.Context
import com.lanmezo.capabilities.CapabilitiesRepository
import com.lanmezo.capabilities.CapabilitiesRepositoryImpl
import com.lanmezo.capabilities.datasource.rtcc.RtccDatasource
import com.lanmezo.pratik.InstantAppWrapper
import dagger.Module
import dagger.Provides

@Module
abstract class CapabilitiesModule {

    companion object {

        /**
         * The provider has no scope, so the instant-app check runs each time it is called.
         */
        @Provides
        @JvmName("provideCapabilitiesRepositories\$capabilities_release")
        internal fun provideCapabilitiesRepositories(context: Context, rtccDatasource: RtccDatasource): CapabilitiesRepository =
            CapabilitiesRepositoryImpl(InstantAppWrapper.isInstantApp(context), rtccDatasource)
    }
}
