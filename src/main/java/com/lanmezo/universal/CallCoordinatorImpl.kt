package com.lanmezo.universal

import com.lanmezo.libraries.archi.coordinator.Coordinator

/**
 * The call screen's root coordinator: the live translation coordinators (sentences, settings
 * panel, history) attach to it, and the back key and permission answers reach them through it.
 */
class CallCoordinatorImpl(component: CallComponent) : Coordinator<CallComponent>(component) {

    override fun onStart() {
    }

    override fun onRelease() {
    }
}
