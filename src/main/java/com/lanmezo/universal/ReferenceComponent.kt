/*
 * Declares a Dagger subcomponent for each session reference. Its builder takes four bound values.
 * Its module feeds those values, together with a NetworkConnector that this subcomponent does not
 * bind itself, into a separate DaggerLiveTranslationComponent. The LiveTranslationAPI from that
 * component becomes this component's result.
 */
package com.lanmezo.universal

import com.lanmezo.libraries.network.NetworkConnector
import com.lanmezo.livetranslation.DaggerLiveTranslationComponent
import com.lanmezo.livetranslation.LiveTranslationAPI
import com.lanmezo.session.Reference
import dagger.BindsInstance
import dagger.Provides
import dagger.Subcomponent
import javax.inject.Scope

/**
 * The annotation is kept at runtime. Bindings marked with it are created once per
 * ReferenceComponent instance.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ReferenceScope

/**
 * What one session reference brings: its live translation, set up with the use case's settings,
 * the caller's role and language.
 */
@ReferenceScope
@Subcomponent(modules = [ReferenceComponent.Module::class])
interface ReferenceComponent {

    fun getLiveTranslationAPI(): LiveTranslationAPI

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance fun useCaseSettings(useCaseSettings: Reference.UseCase.LiveTranslation): Builder
        @BindsInstance fun userRole(userRole: LiveTranslationAPI.Role): Builder
        @BindsInstance fun localeLanguage(localeLanguage: LiveTranslationAPI.LocaleLanguage): Builder
        @BindsInstance fun liveTranslationUrl(liveTranslationUrl: LiveTranslationAPI.LiveTranslationLanguagesUrl): Builder
        fun build(): ReferenceComponent
    }

    @dagger.Module
    class Module {
        /**
         * Scoped, so repeated getLiveTranslationAPI() calls on one ReferenceComponent return the
         * same API. The inner live translation component is built only once per reference.
         */
        @ReferenceScope
        @Provides
        fun provideLiveTranslationApi(
            useCaseSettings: Reference.UseCase.LiveTranslation,
            userRole: LiveTranslationAPI.Role,
            localeLanguage: LiveTranslationAPI.LocaleLanguage,
            liveTranslationUrl: LiveTranslationAPI.LiveTranslationLanguagesUrl,
            networkConnector: NetworkConnector,
        ): LiveTranslationAPI = DaggerLiveTranslationComponent.builder()
            .useCaseSettings(useCaseSettings)
            .userRole(userRole)
            .localLanguage(localeLanguage)
            .liveTranslationUrl(liveTranslationUrl)
            .networkConnector(networkConnector)
            .build()
            .getLiveTranslationAPI()
    }
}
