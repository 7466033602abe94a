package com.lanmezo.core.di

import android.app.Application
import android.content.Context
import com.lanmezo.core.util.LanmezoActivityLifecycleCallbacks
import dagger.BindsInstance
import dagger.Component

/**
 * The core component: the application context and the activity lifecycle callbacks, which the
 * SDK's other components (sdk, capabilities, case report, media) take as their dependency.
 */
@AppScope
@Component(modules = [CoreModule::class])
interface LanmeZoComponent {

    fun context(): Context

    fun lanmezoActivityLifecycleCallbacks(): LanmezoActivityLifecycleCallbacks

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): LanmeZoComponent
    }
}
