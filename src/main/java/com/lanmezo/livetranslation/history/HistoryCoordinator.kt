package com.lanmezo.livetranslation.history

import com.lanmezo.libraries.archi.coordinator.BackPressedListener
import com.lanmezo.libraries.archi.coordinator.Coordinator
import com.lanmezo.livetranslation.LiveTranslationAPI

/** Closes the history panel. */
interface HistoryCoordinator {
    fun close()
}

/** Shows the history panel while started; back or its close button closes it. */
class HistoryCoordinatorImpl(
    component: HistoryComponent,
    private val closeHistory: LiveTranslationAPI.CloseHistory,
) : Coordinator<HistoryComponent>(component), HistoryCoordinator, BackPressedListener {

    override fun onStart() {
        component.getViewHolder().bind()
    }

    override fun onRelease() {
        component.getViewHolder().unbind()
        component.getInteractor().clear()
    }

    override fun close() = closeHistory.action()

    override fun onBackPressed(): Boolean {
        close()
        return true
    }
}
