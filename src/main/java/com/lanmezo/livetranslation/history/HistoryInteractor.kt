/*
 * Mirrors the parent live-translation state's language and text size, and turns Close into a call
 * to the coordinator. The parent's state stream is mapped to ParentChanged actions, so every
 * parent emission replaces the whole State.
 */
package com.lanmezo.livetranslation.history

import com.lanmezo.libraries.archi.nucleus.Action
import com.lanmezo.libraries.archi.nucleus.Command
import com.lanmezo.libraries.archi.nucleus.NoCommand
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl
import com.lanmezo.livetranslation.domain.Language
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor
import io.reactivex.rxjava3.core.Observable

/** The history panel follows the shared translation state; Close asks its coordinator to close it. */
interface HistoryInteractor {

    data class State(val language: Language?, val textSize: LiveTranslationInteractor.TextSize)

    /**
     * Only language and textSize are kept. A parent change such as visible going from false to
     * true therefore yields a State equal to the previous one.
     */
    data class ParentChanged(val state: LiveTranslationInteractor.State) : Action
    object Close : Action

    companion object {
        fun create(coordinator: HistoryCoordinator, parent: NucleusInteractor<LiveTranslationInteractor.State>) =
            NucleusInteractorImpl<State>(
                State(null, LiveTranslationInteractor.TextSize.Medium),
                { state, action ->
                    when (action) {
                        is ParentChanged -> State(action.state.language, action.state.textSize) to NoCommand
                        // Observable.fromAction emits no action and then completes, so closing
                        // leaves the state as it was.
                        Close -> state to object : Command {
                            override fun execute(): Observable<out Action> =
                                Observable.fromAction<Action> { coordinator.close() }
                        }
                        else -> state to NoCommand
                    }
                },
                parent.state.map(::ParentChanged),
            )
    }
}
