/*
 * Sends the connection setup command over the Wi-Fi adapter, then runs action or onError on the
 * main dispatcher.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.common.Frog
import allatro.src.connection.wifi.WifiFrog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectionSetupAction(
    private val frog: Frog,
    private val action: () -> Unit,
    private val onError: () -> Unit
) {
    suspend fun run() {
        // Requires a WifiFrog; any other Frog throws ClassCastException.
        val adapter =
            (frog as WifiFrog).adapter //TODO: non-casted adapter. Generic Frog does not have it
        // Null counts as failure.
        val success = (adapter.sendConnectionSetupCommand() == true)
        withContext(Dispatchers.Main) { AfterSetupAction(success, action, onError).run() }
    }
}
