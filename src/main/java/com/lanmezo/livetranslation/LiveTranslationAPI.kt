package com.lanmezo.livetranslation

import android.view.ViewGroup
import com.lanmezo.libraries.archi.coordinator.Coordinator
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl
import com.lanmezo.livetranslation.domain.Language
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor
import com.lanmezo.livetranslation.domain.LiveTranslationSettings
import io.reactivex.rxjava3.core.Observable

/**
 * Live translation for one reference: whether the use case enables it, the language the caller
 * speaks, whether the sentences are shown, and the coordinators of its three panels (live
 * sentences, settings, history), each built on the component's shared interactor.
 */
class LiveTranslationAPI(
    private val interactor: NucleusInteractorImpl<LiveTranslationInteractor.State>,
    private val settings: LiveTranslationSettings,
    private val component: LiveTranslationComponent,
) {

    val enabled: Boolean get() = settings is LiveTranslationSettings.Enabled

    val autoTranslate = AutoTranslate(false)

    /** Emits true once the offered languages are known. */
    fun isReady(): Observable<Boolean> = interactor.state.map { it.ready }

    /** Whether the live sentences are shown. */
    fun getVisible(): Observable<Boolean> = interactor.state.map { it.visible }

    /** The other side asks to show (true) or hide the live sentences. */
    fun enableLiveTranslation(enable: Boolean) {
        interactor.actions.onNext(LiveTranslationInteractor.Show(enable))
    }

    fun selectLanguage(language: Language) {
        interactor.actions.onNext(LiveTranslationInteractor.SelectLanguage(language))
    }

    /** Null when the use case does not enable live translation. */
    fun createLiveSentencesCoordinator(rootView: ViewGroup): Coordinator<*>? =
        (settings as? LiveTranslationSettings.Enabled)?.let {
            component.liveSentences().rootView(rootView).settings(it).build().getCoordinator()
        }

    fun createSettingsPanelCoordinator(rootView: ViewGroup, closeSettings: CloseSettings, openHistory: OpenHistory): Coordinator<*>? =
        component.settingsPanel().rootView(rootView).closeFeature(closeSettings).openHistory(openHistory).build().getCoordinator()

    fun createHistoryCoordinator(rootView: ViewGroup, closeHistory: CloseHistory): Coordinator<*>? =
        component.history().rootView(rootView).closeFeature(closeHistory).build().getCoordinator()

    enum class Role { Host, Attendee, Guest }

    /** The caller's language as a locale tag. */
    data class LocaleLanguage(val language: String)

    /** Where the list of translation languages is fetched from. */
    data class LiveTranslationLanguagesUrl(val url: String?)

    class AutoTranslate(private val active: Boolean) {
        fun isAutoTranslateActive() = active
    }

    class CloseSettings(val action: () -> Unit)

    class OpenHistory(val action: () -> Unit)

    class CloseHistory(val action: () -> Unit)
}
