/*
 * Builds the component that injects Rtcc's analytics repository, using file-level lazy values. The
 * first getRtccComponent call creates the component. The first inject creates one
 * AnalyticsRepositoryImpl, and every later inject shares it. Kotlin's default lazy is
 * synchronized, so concurrent first calls still build each value only once.
 */
package net.midanex.sdk.di

import com.lanmezo.analytics.AnalyticsRepository
import com.lanmezo.analytics.AnalyticsRepositoryImpl
import com.lanmezo.analytics.datasource.analyticsupload.AnalyticsUploadDatasourceImpl
import com.lanmezo.analytics.di.AnalyticsModule
import net.midanex.sdk.Rtcc
import net.midanex.sdk.Rtcc_MembersInjector

/**
 * Injects the engine's members (its analytics repository).
 */
interface RtccComponent {
    fun inject(rtcc: Rtcc)
}

private val component: RtccComponent by lazy {
    object : RtccComponent {
        override fun inject(rtcc: Rtcc) {
            // Hands every Rtcc the same repository instance.
            Rtcc_MembersInjector.injectAnalyticsRepository(rtcc, analyticsRepository)
        }
    }
}

private val analyticsRepository: AnalyticsRepository by lazy {
    AnalyticsRepositoryImpl(AnalyticsUploadDatasourceImpl(AnalyticsModule.provideAnalyticsUploadApi()))
}

fun getRtccComponent(): RtccComponent = component
