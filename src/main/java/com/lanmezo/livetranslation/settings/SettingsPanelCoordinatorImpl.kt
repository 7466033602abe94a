/*
 * Ties the settings panel's lifetime to its view: starting binds the view holder, and releasing
 * unbinds it and clears the interactor. The close and history actions run the injected API
 * callbacks, and back always closes the panel.
 */
package com.lanmezo.livetranslation.settings

import com.lanmezo.libraries.archi.coordinator.BackPressedListener
import com.lanmezo.libraries.archi.coordinator.Coordinator
import com.lanmezo.livetranslation.LiveTranslationAPI

/** Shows the settings panel while started; its buttons close it or open the history. */
class SettingsPanelCoordinatorImpl(
    component: SettingsPanelComponent,
    private val closeSettings: LiveTranslationAPI.CloseSettings,
    private val openHistory: LiveTranslationAPI.OpenHistory,
) : Coordinator<SettingsPanelComponent>(component), BackPressedListener {

    override fun onStart() {
        component.getViewHolder().bind()
    }

    /**
     * Unbinding first disposes the view's state subscription and removes the view, and only then
     * is the interactor cleared.
     */
    override fun onRelease() {
        component.getViewHolder().unbind()
        component.getInteractor().clear()
    }

    fun close() = closeSettings.action()

    fun openHistory() = openHistory.action()

    override fun onBackPressed(): Boolean {
        close()
        return true
    }
}
