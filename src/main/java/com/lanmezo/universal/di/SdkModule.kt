package com.lanmezo.universal.di

import android.content.Context
import com.lanmezo.libraries.network.NetworkConnector
import dagger.Module
import dagger.Provides
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The SDK's own bindings: the application context, the schedulers (work on io, results on the
 * main thread), the network connector and the injector that the SDK's classes reach it through.
 */
@Module
class SdkModule(context: Context) {

    private val applicationContext: Context = context.applicationContext

    @SdkScope
    @Provides
    @JvmName("provideApplicationContext\$sdk_installedRelease")
    internal fun provideApplicationContext(): Context = applicationContext

    @SdkScope
    @Provides
    @JvmName("provideRxJava2ExecutionScheduler\$sdk_installedRelease")
    internal fun provideRxJava2ExecutionScheduler(): Scheduler = Schedulers.io()

    @SdkScope
    @Provides
    @JvmName("provideRxJava2PostExecutionScheduler\$sdk_installedRelease")
    internal fun provideRxJava2PostExecutionScheduler(): Scheduler = AndroidSchedulers.mainThread()

    @SdkScope
    @Provides
    fun provideNetworkConnector(): NetworkConnector = NetworkConnector()

    @SdkScope
    @Provides
    @JvmName("provideSDKInjector\$sdk_installedRelease")
    internal fun provideSDKInjector(sdkComponent: SdkComponent): SDKInjectorI = SDKInjectorI.create(sdkComponent)
}
