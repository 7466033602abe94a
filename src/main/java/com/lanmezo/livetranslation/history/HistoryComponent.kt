/*
 * Declares the Dagger subcomponent of the history panel and its bindings. A builder must be given
 * the root ViewGroup and the CloseHistory callback before build(). The coordinator gets the
 * component and the callback. HistoryInteractor.create builds the interactor from the coordinator,
 * seen as HistoryCoordinator, and from the parent live-translation interactor, which this module
 * does not bind and so comes from the enclosing component. The view holder gets the root view and
 * the interactor interface.
 */
package com.lanmezo.livetranslation.history

import android.view.ViewGroup
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl
import com.lanmezo.livetranslation.LiveTranslationAPI
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor
import dagger.BindsInstance
import dagger.Provides
import dagger.Subcomponent
import javax.inject.Scope

/**
 * RUNTIME retention keeps the annotation readable by reflection. Dagger keeps one instance of each
 * binding marked with it per built HistoryComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class HistoryScope

/** The history panel: shown in the root view it is given, closed through the caller's callback. */
@HistoryScope
@Subcomponent(modules = [HistoryComponent.Module::class])
interface HistoryComponent {

    fun getViewHolder(): HistoryViewHolder

    fun getInteractor(): NucleusInteractorImpl<HistoryInteractor.State>

    /**
     * HistoryCoordinatorImpl reads the view holder and the interactor back through these accessors
     * in onStart and onRelease.
     */
    fun getCoordinator(): HistoryCoordinatorImpl

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance fun rootView(group: ViewGroup): Builder
        @BindsInstance fun closeFeature(history: LiveTranslationAPI.CloseHistory): Builder
        fun build(): HistoryComponent
    }

    @dagger.Module
    class Module {
        @HistoryScope
        @Provides
        @JvmName("provideCoordinatorImpl\$livetranslation_release")
        internal fun provideCoordinatorImpl(component: HistoryComponent, closeFeature: LiveTranslationAPI.CloseHistory) =
            HistoryCoordinatorImpl(component, closeFeature)

        /**
         * Returns the scoped implementation as its interface, so HistoryCoordinator and
         * HistoryCoordinatorImpl are one object in this component.
         */
        @HistoryScope
        @Provides
        @JvmName("provideCoordinator\$livetranslation_release")
        internal fun provideCoordinator(coordinator: HistoryCoordinatorImpl): HistoryCoordinator = coordinator

        @HistoryScope
        @Provides
        fun provideInteractorImpl(
            coordinator: HistoryCoordinator,
            parent: NucleusInteractor<LiveTranslationInteractor.State>,
        ): NucleusInteractorImpl<HistoryInteractor.State> = HistoryInteractor.create(coordinator, parent)

        @HistoryScope
        @Provides
        fun provideInteractor(interactor: NucleusInteractorImpl<HistoryInteractor.State>): NucleusInteractor<HistoryInteractor.State> =
            interactor

        @HistoryScope
        @Provides
        @JvmName("provideViewHolder\$livetranslation_release")
        internal fun provideViewHolder(rootView: ViewGroup, interactor: NucleusInteractor<HistoryInteractor.State>) =
            HistoryViewHolder(rootView, interactor)
    }
}
