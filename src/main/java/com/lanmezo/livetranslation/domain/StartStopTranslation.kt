package com.lanmezo.livetranslation.domain

import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl

/** Shows or hides the live sentences (the call screen starts or stops the translation with it). */
class StartStopTranslation(private val interactor: NucleusInteractorImpl<LiveTranslationInteractor.State>) {
    fun start() = interactor.actions.onNext(LiveTranslationInteractor.Show(true))
    fun stop() = interactor.actions.onNext(LiveTranslationInteractor.Show(false))
}
