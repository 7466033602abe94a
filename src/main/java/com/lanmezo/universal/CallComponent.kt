/*
 * Defines the per-call Dagger subcomponent and its scope. The builder binds the call's annotation
 * callbacks and its session Config. The module combines these with the context, scheduler and
 * network connector from the parent graph to build one AdvancedAnnotationsAPI per component, and
 * the touch wrapper and container binding derive from it. The inject methods fill the call's
 * activity, step and views from that component, so they all share these instances.
 */
package com.lanmezo.universal

import android.content.Context
import android.view.ViewGroup
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI
import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper
import com.lanmezo.libraries.network.NetworkConnector
import com.lanmezo.universal.internal.ui.CallActivity
import com.lanmezo.universal.internal.ui.ScreenCastOverlay
import com.lanmezo.universal.internal.view.MyScreenshareConsumerView
import com.lanmezo.universal.internal.view.MyScreenshareProducerWebView
import com.lanmezo.universal.internal.view.MyVideoConsumerView
import com.lanmezo.universal.internal.view.MyVideoProducerCameraView
import com.lanmezo.universal.internal.view.MyVideoProducerWrapper
import com.lanmezo.universal.internal.view.ProgressivexImageView
import com.lanmezo.universal.model.Config
import com.lanmezo.universal.scenario.steps.CallStep
import com.lanmezo.universal.util.AdvancedAnnotationsWrapperImpl
import dagger.BindsInstance
import dagger.Provides
import dagger.Subcomponent
import io.reactivex.rxjava3.core.Scheduler
import javax.inject.Scope

/**
 * Marks bindings that live as long as one CallComponent; within it, each is built once and reused.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class CallScope

/**
 * What one call brings: its advanced annotations (API, the wrapper that keeps an attendee's
 * annotations off the local view, their container) and the coordinator of the call screen.
 */
@CallScope
@Subcomponent(modules = [CallComponent.Module::class])
interface CallComponent {

    fun getAdvancedAnnotationsAPI(): AdvancedAnnotationsAPI

    fun inject(callActivity: CallActivity)
    fun inject(callStep: CallStep)
    fun inject(myVideoConsumerView: MyVideoConsumerView)
    fun inject(myVideoProducerCameraView: MyVideoProducerCameraView)
    fun inject(myVideoProducerWrapper: MyVideoProducerWrapper)
    fun inject(progressivexImageView: ProgressivexImageView)
    fun inject(myScreenshareConsumerView: MyScreenshareConsumerView)
    fun inject(myScreenshareProducerWebView: MyScreenshareProducerWebView)
    fun inject(screenCastOverlay: ScreenCastOverlay)

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance fun initialSenderColor(initialSenderColor: AdvancedAnnotationsAPI.InitialSenderColor): Builder
        @BindsInstance fun newAnnotationSender(newAnnotationSender: AdvancedAnnotationsAPI.MessageSender): Builder
        @BindsInstance fun senderIdGetter(senderIdGetter: AdvancedAnnotationsAPI.SenderIdGetter): Builder
        @BindsInstance fun stateHandler(stateHandler: AdvancedAnnotationsAPI.StateHandler): Builder
        @BindsInstance fun settingsUrl(settingsUrl: AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl): Builder
        @BindsInstance fun sessionConfig(sessionConfig: Config): Builder
        fun build(): CallComponent
    }

    @dagger.Module
    class Module {
        /**
         * Scoped so that the call's activity, step and views all use the same annotations API.
         * Unscoped, each injection would build a separate API with its own container.
         */
        @CallScope
        @Provides
        fun advancedAnnotationsApi(
            context: Context,
            mainScheduler: Scheduler,
            networkConnector: NetworkConnector,
            initialSenderColor: AdvancedAnnotationsAPI.InitialSenderColor,
            senderIdGetter: AdvancedAnnotationsAPI.SenderIdGetter,
            newAnnotationSender: AdvancedAnnotationsAPI.MessageSender,
            stateHandler: AdvancedAnnotationsAPI.StateHandler,
            settingsUrl: AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl,
        ): AdvancedAnnotationsAPI = AdvancedAnnotationsAPI(
            context, mainScheduler, networkConnector, initialSenderColor, senderIdGetter,
            newAnnotationSender, stateHandler, settingsUrl
        )

        @CallScope
        @Provides
        @JvmName("provideAdvancedAnnotationTouchWrapper\$sdk_installedRelease")
        internal fun provideAdvancedAnnotationTouchWrapper(
            advancedAnnotationsAPI: AdvancedAnnotationsAPI,
            sessionConfig: Config,
        ): AdvancedAnnotationsWrapper = AdvancedAnnotationsWrapperImpl(advancedAnnotationsAPI, sessionConfig)

        /**
         * Hands out the API's container as the ViewGroup binding. Because both are call-scoped,
         * every injection in one call gets that same view.
         */
        @CallScope
        @Provides
        fun advancedAnnotationsContainer(advancedAnnotationsAPI: AdvancedAnnotationsAPI): ViewGroup =
            advancedAnnotationsAPI.container

        /**
         * The coordinator receives the component itself. Being scoped, there is exactly one
         * coordinator per call.
         */
        @CallScope
        @Provides
        @JvmName("provideCallCoordinator\$sdk_installedRelease")
        internal fun provideCallCoordinator(callComponent: CallComponent): CallCoordinatorImpl =
            CallCoordinatorImpl(callComponent)
    }
}
