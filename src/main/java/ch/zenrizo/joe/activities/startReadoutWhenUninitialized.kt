/*
 * Starts the readout wait only when readout is still uninitialized.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.common.Frog
import allatro.src.shared_model.ReadoutState

import kotlinx.coroutines.launch

suspend fun startReadoutWhenUninitialized(frog: Frog) {
    // On any other state the compare fails and nothing is launched.
    if (frog.readoutStateFlow.compareAndSet(ReadoutState.UNINITIALIZED, ReadoutState.WAITING))
        // Returns at once; markReadoutReady waits in the frog's scope.
        frog.coroutineScope.launch { markReadoutReady(frog) }
}
