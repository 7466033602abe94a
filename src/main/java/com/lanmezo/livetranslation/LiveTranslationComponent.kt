/*
 * Assembles one reference's live translation graph from five bound inputs. The module derives
 * settings from the use case, role and language, builds a repository over the languages URL, and
 * makes one interactor that the API and the three panel builders share. Every provided binding is
 * LiveTranslationScope, so a component instance holds one of each. Start is pushed right after the
 * interactor is built. It still reaches the reducer because Nucleus connects its state at
 * construction and the initial state is immediate.
 */
package com.lanmezo.livetranslation

import com.lanmezo.libraries.archi.nucleus.NucleusInteractor
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl
import com.lanmezo.libraries.network.NetworkConnector
import com.lanmezo.livetranslation.data.API
import com.lanmezo.livetranslation.data.LiveTranslationRepositoryImpl
import com.lanmezo.livetranslation.data.TranslationServiceStandIn
import com.lanmezo.livetranslation.domain.Language
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor
import com.lanmezo.livetranslation.domain.LiveTranslationRepository
import com.lanmezo.livetranslation.domain.LiveTranslationSettings
import com.lanmezo.livetranslation.history.HistoryComponent
import com.lanmezo.livetranslation.live.LiveSentencesComponent
import com.lanmezo.livetranslation.settings.SettingsPanelComponent
import com.lanmezo.session.Reference
import dagger.BindsInstance
import dagger.Component
import dagger.Provides
import javax.inject.Scope

/**
 * Bindings marked with this live as long as one component instance.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LiveTranslationScope

/**
 * The live translation of one reference: its settings, repository and shared interactor, the
 * public API, and the builders of its three panels (live sentences, settings, history).
 */
@LiveTranslationScope
@Component(modules = [LiveTranslationComponent.Module::class])
interface LiveTranslationComponent {

    /**
     * Scoped, so every call on one component returns the same API.
     */
    fun getLiveTranslationAPI(): LiveTranslationAPI

    /**
     * Each call gives a new panel builder, which LiveTranslationAPI finishes with a root view and
     * callbacks.
     */
    fun history(): HistoryComponent.Builder

    fun liveSentences(): LiveSentencesComponent.Builder

    fun settingsPanel(): SettingsPanelComponent.Builder

    /**
     * build() fails unless all five instances were bound.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance fun useCaseSettings(translation: Reference.UseCase.LiveTranslation): Builder
        @BindsInstance fun userRole(role: LiveTranslationAPI.Role): Builder
        @BindsInstance fun localLanguage(language: LiveTranslationAPI.LocaleLanguage): Builder
        @BindsInstance fun liveTranslationUrl(url: LiveTranslationAPI.LiveTranslationLanguagesUrl): Builder
        @BindsInstance fun networkConnector(connector: NetworkConnector): Builder
        fun build(): LiveTranslationComponent
    }

    @dagger.Module
    class Module {
        /**
         * Only the use case's enabled flag decides the settings. For example, an enabled use case,
         * role Host and tag "fr" give Enabled(Host, Language("fr")). A disabled use case gives
         * Disabled whatever the role and language.
         */
        @LiveTranslationScope
        @Provides
        fun provideSettings(
            useCaseSettings: Reference.UseCase.LiveTranslation,
            userRole: LiveTranslationAPI.Role,
            localLanguage: LiveTranslationAPI.LocaleLanguage,
        ): LiveTranslationSettings =
            if (useCaseSettings.enabled) LiveTranslationSettings.Enabled(userRole, Language(localLanguage.language))
            else LiveTranslationSettings.Disabled

        @LiveTranslationScope
        @Provides
        fun provideNetworkApi(networkConnector: NetworkConnector): API = TranslationServiceStandIn()

        /**
         * A null url inside the wrapper is handed to the repository unchanged.
         */
        @LiveTranslationScope
        @Provides
        fun provideRepository(api: API, liveTranslationUrl: LiveTranslationAPI.LiveTranslationLanguagesUrl): LiveTranslationRepository =
            LiveTranslationRepositoryImpl(api, liveTranslationUrl)

        /** Enabled settings start with the caller's language and fetch the offered ones. */
        @LiveTranslationScope
        @Provides
        fun provideInteractorImpl(
            settings: LiveTranslationSettings,
            repository: LiveTranslationRepository,
        ): NucleusInteractorImpl<LiveTranslationInteractor.State> = NucleusInteractorImpl(
            LiveTranslationInteractor.State(language = (settings as? LiveTranslationSettings.Enabled)?.language),
            LiveTranslationInteractor.reducer(repository),
        ).also { if (settings is LiveTranslationSettings.Enabled) it.actions.onNext(LiveTranslationInteractor.Start) }

        /**
         * The API receives this component so the panels it builds share the scoped interactor and
         * settings.
         */
        @LiveTranslationScope
        @Provides
        fun provideAPI(
            interactor: NucleusInteractorImpl<LiveTranslationInteractor.State>,
            settings: LiveTranslationSettings,
            component: LiveTranslationComponent,
        ): LiveTranslationAPI = LiveTranslationAPI(interactor, settings, component)

        /**
         * Binds the interface to the same scoped object, so both types see one state.
         */
        @LiveTranslationScope
        @Provides
        fun provideInteractor(
            interactor: NucleusInteractorImpl<LiveTranslationInteractor.State>,
        ): NucleusInteractor<LiveTranslationInteractor.State> = interactor
    }
}
