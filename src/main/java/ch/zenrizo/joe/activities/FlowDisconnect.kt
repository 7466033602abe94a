/*
 * Reports a disconnect to StatusProgressHandler with the current destination id and a callback
 * that pops the back stack.
 */
package ch.zenrizo.joe.activities

import androidx.navigation.NavController
import ch.zenrizo.joe.model.StatusProgressHandler
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.handleFlowDisconnect(navController: NavController?) {
    // Without a destination, id 0 is sent.
    StatusProgressHandler.handleDisconnect(
        navController?.currentDestination?.id ?: 0,
        {
            navController?.popBackStack()
        }
    )
}
