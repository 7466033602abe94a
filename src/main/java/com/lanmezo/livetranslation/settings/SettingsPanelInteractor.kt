/*
 * Builds the settings panel's state machine as a reducer that mirrors the parent translation state
 * and turns each button action into a side effect. The parent's state stream comes in as
 * ParentChanged, which only replaces the local state. Every other action keeps the state and
 * returns a command. Each command reads the translation state held before the action, then starts
 * or stops translation, picks the next text size, sends a language choice to the parent, or calls
 * back into the coordinator.
 */
package com.lanmezo.livetranslation.settings

import com.lanmezo.libraries.archi.nucleus.Action
import com.lanmezo.libraries.archi.nucleus.Command
import com.lanmezo.libraries.archi.nucleus.NoCommand
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor
import com.lanmezo.livetranslation.domain.StartStopTranslation
import com.lanmezo.livetranslation.domain.TextSizeSelector
import io.reactivex.rxjava3.core.Observable

/**
 * The settings panel shows the shared translation state; its actions start or stop the
 * translation, step the text size or the language, open the history or close the panel.
 */
interface SettingsPanelInteractor {

    data class State(val translation: LiveTranslationInteractor.State)

    data class ParentChanged(val state: LiveTranslationInteractor.State) : Action
    object ToggleTranslation : Action
    object NextTextSize : Action
    object NextLanguage : Action
    object OpenHistory : Action
    object Close : Action

    companion object {
        fun create(
            parent: NucleusInteractor<LiveTranslationInteractor.State>,
            coordinator: SettingsPanelCoordinatorImpl,
            startStopTranslation: StartStopTranslation,
            textSizeSelector: TextSizeSelector,
        ) = NucleusInteractorImpl<State>(
            State(LiveTranslationInteractor.State()),
            { state, action ->
                val translation = state.translation
                // The pair is the next state and the command. Only ParentChanged alters the state,
                // and it falls through to NoCommand.
                state.let { if (action is ParentChanged) State(action.state) else it } to when (action) {
                    ToggleTranslation -> effect {
                        if (translation.visible) startStopTranslation.stop() else startStopTranslation.start()
                    }
                    NextTextSize -> effect {
                        val sizes = LiveTranslationInteractor.TextSize.entries
                        // Cycles through the sizes in declaration order and wraps at the end: with
                        // three sizes, ordinal 2 gives (2 + 1) % 3 = 0, the first size.
                        textSizeSelector.select(sizes[(translation.textSize.ordinal + 1) % sizes.size])
                    }
                    NextLanguage -> effect {
                        val languages = translation.languages
                        // An empty list does nothing. A language that is null or not in the list
                        // has index -1, so it selects the first: (-1 + 1) % size = 0.
                        if (languages.isNotEmpty()) parent.actions.onNext(LiveTranslationInteractor.SelectLanguage(
                            languages[(languages.indexOf(translation.language) + 1) % languages.size]))
                    }
                    OpenHistory -> effect { coordinator.openHistory() }
                    Close -> effect { coordinator.close() }
                    else -> NoCommand
                }
            },
            parent.state.map(::ParentChanged),
        )

        /** A side effect done as the reducer's command, so it runs after the new state is out. */
        private fun effect(effect: () -> Unit): Command = object : Command {
            override fun execute(): Observable<out Action> = Observable.fromAction<Action> { effect() }
        }
    }
}
