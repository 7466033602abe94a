/*
 * Wires the live sentences feature: a scope annotation and a subcomponent. The subcomponent's
 * builder takes a root view and the enabled settings, and its module builds the interactor, view
 * holder and coordinator. The interactor is built from the parent translation state, which this
 * module does not bind, so it must come from the enclosing graph. The view holder reads that
 * interactor through its read-only type, and the coordinator is handed the component itself so it
 * can pull the other objects from it.
 */
package com.lanmezo.livetranslation.live

import android.view.ViewGroup
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor
import com.lanmezo.livetranslation.domain.LiveTranslationSettings
import dagger.BindsInstance
import dagger.Provides
import dagger.Subcomponent
import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LiveSentencesScope

/** The live sentences shown over the call, in the root view it is given. */
@LiveSentencesScope
@Subcomponent(modules = [LiveSentencesComponent.Module::class])
interface LiveSentencesComponent {

    fun getInteractor(): NucleusInteractorImpl<LiveSentencesInteractor.State>

    fun getViewHolder(): LiveSentencesViewHolder

    fun getCoordinator(): LiveSentencesCoordinatorImpl

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance fun rootView(group: ViewGroup): Builder
        @BindsInstance fun settings(enabled: LiveTranslationSettings.Enabled): Builder
        fun build(): LiveSentencesComponent
    }

    @dagger.Module
    class Module {
        @LiveSentencesScope
        @Provides
        fun provideInteractorImpl(
            parent: NucleusInteractor<LiveTranslationInteractor.State>,
            settings: LiveTranslationSettings.Enabled,
        ): NucleusInteractorImpl<LiveSentencesInteractor.State> = LiveSentencesInteractor.create(parent, settings)

        /**
         * Returns the same scoped instance under its read-only type, so getInteractor and the view
         * holder share one state holder.
         */
        @LiveSentencesScope
        @Provides
        fun provideInteractor(interactor: NucleusInteractorImpl<LiveSentencesInteractor.State>): NucleusInteractor<LiveSentencesInteractor.State> =
            interactor

        @LiveSentencesScope
        @Provides
        fun provideViewHolder(rootView: ViewGroup, interactor: NucleusInteractor<LiveSentencesInteractor.State>) =
            LiveSentencesViewHolder(rootView, interactor)

        @LiveSentencesScope
        @Provides
        fun provideCoordinatorImpl(component: LiveSentencesComponent) = LiveSentencesCoordinatorImpl(component)
    }
}
