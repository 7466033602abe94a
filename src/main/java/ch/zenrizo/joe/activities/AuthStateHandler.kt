/*
 * Turns an authentication state into activity actions by letting the frog choose which of four
 * callbacks to run.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.common.Frog
import allatro.src.shared_model.AuthenticationState

class AuthStateHandler(
    private val frog: Frog,
    private val activity: GodActivity
) {
    suspend operator fun invoke(authState: AuthenticationState) {
        // The four lambdas are passed by position, so reordering them would send each outcome to a
        // different activity action.
        frog.authHandling(
            authState,
            { activity.showFirstConnectDialogWhenNavigated(it) },
            { activity.showPinDialogWhenNavigated(it) },
            { activity.disconnectRemovedMachine() },
            { startReadoutWhenUninitialized(frog) },
        )
    }
}
