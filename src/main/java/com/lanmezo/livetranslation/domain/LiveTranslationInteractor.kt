package com.lanmezo.livetranslation.domain

import com.lanmezo.libraries.archi.nucleus.Action
import com.lanmezo.libraries.archi.nucleus.Command
import com.lanmezo.libraries.archi.nucleus.NoCommand
import io.reactivex.rxjava3.core.Observable

/**
 * The live translation of one reference, shared by its panels: the offered languages (ready once
 * they are fetched), the selected language, whether the sentences are shown, and their text size.
 */
interface LiveTranslationInteractor {

    data class State(
        val ready: Boolean = false,
        val visible: Boolean = false,
        val language: Language? = null,
        val languages: List<Language> = emptyList(),
        val textSize: TextSize = TextSize.Medium,
    )

    enum class TextSize(val sp: Float) { Small(14f), Medium(18f), Large(24f) }

    object Start : Action
    data class LanguagesFetched(val languages: List<Language>) : Action
    data class Show(val visible: Boolean) : Action
    data class SelectLanguage(val language: Language) : Action
    data class SelectTextSize(val textSize: TextSize) : Action

    /** Fetches the languages; a failure leaves the list empty but still makes the state ready. */
    class FetchLanguages(private val repository: LiveTranslationRepository) : Command {
        override fun execute(): Observable<out Action> = repository.fetchLanguages()
            .onErrorReturnItem(emptyList())
            .map<Action>(::LanguagesFetched)
            .toObservable()
    }

    companion object {
        fun reducer(repository: LiveTranslationRepository): (State, Action) -> Pair<State, Command> =
            { state, action ->
                when (action) {
                    Start -> state to FetchLanguages(repository)
                    is LanguagesFetched -> state.copy(ready = true, languages = action.languages) to NoCommand
                    is Show -> state.copy(visible = action.visible) to NoCommand
                    is SelectLanguage -> state.copy(language = action.language) to NoCommand
                    is SelectTextSize -> state.copy(textSize = action.textSize) to NoCommand
                    else -> state to NoCommand
                }
            }
    }
}
