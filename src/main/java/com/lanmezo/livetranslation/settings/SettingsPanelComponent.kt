/*
 * Wires the settings panel: a scope annotation and a subcomponent. The builder takes a root view
 * and the CloseSettings and OpenHistory callbacks. The module builds the coordinator, the
 * StartStopTranslation and TextSizeSelector helpers, the interactor and the view holder. The
 * parent translation interactor is not bound here, so both its read-only and implementation types
 * must come from the enclosing graph. The helpers get the implementation type, while the panel
 * interactor gets the read-only type. Because the interactor needs the coordinator and the
 * coordinator needs the component, the graph is resolved through the component itself.
 */
package com.lanmezo.livetranslation.settings

import android.view.ViewGroup
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl
import com.lanmezo.livetranslation.LiveTranslationAPI
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor
import com.lanmezo.livetranslation.domain.StartStopTranslation
import com.lanmezo.livetranslation.domain.TextSizeSelector
import dagger.BindsInstance
import dagger.Provides
import dagger.Subcomponent
import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SettingsPanelScope

/** The live translation settings panel, in the root view it is given. */
@SettingsPanelScope
@Subcomponent(modules = [SettingsPanelComponent.Module::class])
interface SettingsPanelComponent {

    fun getViewHolder(): SettingsPanelViewHolder

    fun getInteractor(): NucleusInteractorImpl<SettingsPanelInteractor.State>

    fun getCoordinator(): SettingsPanelCoordinatorImpl

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance fun rootView(group: ViewGroup): Builder
        @BindsInstance fun closeFeature(settings: LiveTranslationAPI.CloseSettings): Builder
        @BindsInstance fun openHistory(history: LiveTranslationAPI.OpenHistory): Builder
        fun build(): SettingsPanelComponent
    }

    @dagger.Module
    class Module {
        @SettingsPanelScope
        @Provides
        @JvmName("provideCoordinatorImpl\$livetranslation_release")
        internal fun provideCoordinatorImpl(
            component: SettingsPanelComponent,
            closeFeature: LiveTranslationAPI.CloseSettings,
            openHistory: LiveTranslationAPI.OpenHistory,
        ) = SettingsPanelCoordinatorImpl(component, closeFeature, openHistory)

        /**
         * Takes the parent's implementation type, not the read-only NucleusInteractor that
         * provideInteractorImpl receives.
         */
        @SettingsPanelScope
        @Provides
        fun provideStartStopTranslation(interactor: NucleusInteractorImpl<LiveTranslationInteractor.State>) =
            StartStopTranslation(interactor)

        @SettingsPanelScope
        @Provides
        fun provideTextSizeSelector(interactor: NucleusInteractorImpl<LiveTranslationInteractor.State>) =
            TextSizeSelector(interactor)

        /**
         * Depends on the coordinator, so asking for the interactor also builds the coordinator
         * and, through it, resolves the component.
         */
        @SettingsPanelScope
        @Provides
        fun provideInteractorImpl(
            parent: NucleusInteractor<LiveTranslationInteractor.State>,
            coordinator: SettingsPanelCoordinatorImpl,
            startStopTranslation: StartStopTranslation,
            textSizeSelector: TextSizeSelector,
        ): NucleusInteractorImpl<SettingsPanelInteractor.State> =
            SettingsPanelInteractor.create(parent, coordinator, startStopTranslation, textSizeSelector)

        /**
         * Same scoped instance under its read-only type, which the view holder receives.
         */
        @SettingsPanelScope
        @Provides
        fun provideInteractor(interactor: NucleusInteractorImpl<SettingsPanelInteractor.State>): NucleusInteractor<SettingsPanelInteractor.State> =
            interactor

        @SettingsPanelScope
        @Provides
        @JvmName("provideViewHolder\$livetranslation_release")
        internal fun provideViewHolder(rootView: ViewGroup, interactor: NucleusInteractor<SettingsPanelInteractor.State>) =
            SettingsPanelViewHolder(rootView, interactor)
    }
}
