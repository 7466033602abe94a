/*
 * Binds the view holder taken from the component when started, and on release unbinds it first and
 * only then clears the component's interactor.
 */
package com.lanmezo.livetranslation.live

import com.lanmezo.libraries.archi.coordinator.Coordinator

/** Shows the live sentences while started. */
class LiveSentencesCoordinatorImpl(component: LiveSentencesComponent) : Coordinator<LiveSentencesComponent>(component) {

    override fun onStart() {
        component.getViewHolder().bind()
    }

    override fun onRelease() {
        component.getViewHolder().unbind()
        component.getInteractor().clear()
    }
}
