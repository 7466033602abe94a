/*
 * Declares the two row actions a machine list reports back: connecting or disconnecting, and
 * opening the cockpit.
 */
package ch.zenrizo.joe.fragments.connection.mymachine

import allatro.src.connection.common.Frog

interface CoffeeMachineSelectionCallback {
    fun onConnectionClick(connectFrog: Boolean, frog: Frog, isSavedCoffeeMachine: Boolean)
    fun onViewCockpitClick(frog: Frog)
}
