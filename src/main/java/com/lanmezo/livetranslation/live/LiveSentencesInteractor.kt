/*
 * Builds the state holder behind the live sentences. It starts from the settings' language with
 * medium text size, and feeds every parent translation state back in as a ParentChanged action.
 */
package com.lanmezo.livetranslation.live

import com.lanmezo.libraries.archi.nucleus.Action
import com.lanmezo.libraries.archi.nucleus.NoCommand
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl
import com.lanmezo.livetranslation.domain.Language
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor
import com.lanmezo.livetranslation.domain.LiveTranslationSettings

/** The live sentences follow the shared translation state (language, text size). */
interface LiveSentencesInteractor {

    data class State(val language: Language?, val textSize: LiveTranslationInteractor.TextSize)

    data class ParentChanged(val state: LiveTranslationInteractor.State) : Action

    companion object {
        /**
         * The reducer reacts only to ParentChanged and never emits a command. A null parent
         * language falls back to settings.language, so a parent state of (null, Medium) yields
         * (settings.language, Medium).
         */
        fun create(parent: NucleusInteractor<LiveTranslationInteractor.State>, settings: LiveTranslationSettings.Enabled) =
            NucleusInteractorImpl<State>(
                State(settings.language, LiveTranslationInteractor.TextSize.Medium),
                { state, action ->
                    (if (action is ParentChanged) State(action.state.language ?: settings.language, action.state.textSize) else state) to NoCommand
                },
                parent.state.map(::ParentChanged),
            )
    }
}
