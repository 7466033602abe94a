/*
 * Turns a connecting flag into the top bar state, showing the frog's coffee machine image as
 * either connecting or connected.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.common.Frog
import allatro.src.connection.enums.ConnectionState

class GodActivityConnectionStateCollector(private val activity: GodActivity, private val frog: Frog) {

    suspend operator fun invoke(connecting: Boolean) {
        // Any false value is shown as CONNECTED.
        if (connecting) {
            activity.setTopBarCMState(frog.coffeeMachine.coffeeMachineImage, ConnectionState.CONNECTING)
        } else {
            activity.setTopBarCMState(frog.coffeeMachine.coffeeMachineImage, ConnectionState.CONNECTED)
        }
    }
}
