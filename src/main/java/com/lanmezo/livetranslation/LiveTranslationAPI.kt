package com.lanmezo.livetranslation

import android.view.ViewGroup
import com.lanmezo.libraries.archi.coordinator.Coordinator
import com.lanmezo.livetranslation.domain.Language
import com.lanmezo.session.Reference
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Live translation for one reference: whether the use case enables it, the language the caller
 * speaks, and whether the sentences are shown. The sentences, settings and history panels are not
 * built here (their components are not written yet), so no coordinator is created for them.
 */
class LiveTranslationAPI(
    private val useCaseSettings: Reference.UseCase.LiveTranslation,
    val role: Role,
    localLanguage: LocaleLanguage,
    val languagesUrl: LiveTranslationLanguagesUrl,
) {

    val enabled: Boolean get() = useCaseSettings.enabled

    var language: Language = Language(localLanguage.language)
        private set

    private val ready = BehaviorSubject.createDefault(true)
    private val visible = BehaviorSubject.createDefault(false)

    val autoTranslate = AutoTranslate(false)

    /** Emits true once the translation can start. */
    fun isReady(): Observable<Boolean> = ready

    /** Whether the live sentences are shown. */
    fun getVisible(): Observable<Boolean> = visible

    fun selectLanguage(language: Language) {
        this.language = language
    }

    fun createLiveSentencesCoordinator(rootView: ViewGroup): Coordinator<*>? = null

    fun createSettingsPanelCoordinator(rootView: ViewGroup, closeSettings: CloseSettings, openHistory: OpenHistory): Coordinator<*>? = null

    fun createHistoryCoordinator(rootView: ViewGroup, closeHistory: CloseHistory): Coordinator<*>? = null

    enum class Role { Host, Attendee, Guest }

    /** The caller's language as a locale tag. */
    data class LocaleLanguage(val language: String)

    /** Where the list of translation languages is fetched from. */
    data class LiveTranslationLanguagesUrl(val url: String?)

    class AutoTranslate(private val active: Boolean) {
        fun isAutoTranslateActive() = active
    }

    class CloseSettings(val action: Runnable)

    class OpenHistory(val action: Runnable)

    class CloseHistory(val action: Runnable)
}
