package com.lanmezo.livetranslation.domain

import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl

/** Sets the text size of the live sentences. */
class TextSizeSelector(private val interactor: NucleusInteractorImpl<LiveTranslationInteractor.State>) {
    fun select(textSize: LiveTranslationInteractor.TextSize) =
        interactor.actions.onNext(LiveTranslationInteractor.SelectTextSize(textSize))
}
