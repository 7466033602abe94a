/*
 * Pushes each new connection state to the activity's top bar, paired with the coffee machine image
 * currently stored on the frog.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.common.Frog
import allatro.src.connection.enums.ConnectionState

class ConnectionStateUpdater(
    private val activity: GodActivity,
    private val frog: Frog,
) {
    suspend fun update(connectionState: ConnectionState) {
        activity.setTopBarCMState(
            frog.coffeeMachine.coffeeMachineImage,
            connectionState
        )
    }
}
