package ch.zenrizo.joe.activities

import allatro.src.connection.common.Frog
import allatro.src.shared_helpers.consecutive
import allatro.src.shared_model.ReadoutState

import kotlinx.coroutines.flow.first

suspend fun markReadoutReady(frog: Frog) {
    // Wait for coffee to be ready 10 times in a row
    frog.statusStateFlow.consecutive(10, ::isCoffeeReady).first()
    // Only WAITING moves to READY, so a state changed meanwhile is left untouched.
    frog.readoutStateFlow.compareAndSet(ReadoutState.WAITING, ReadoutState.READY)
}
