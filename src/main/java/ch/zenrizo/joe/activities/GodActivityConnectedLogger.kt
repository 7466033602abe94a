/*
 * Logs each connected-frog value, including null, to the advanced log under the GodActivity tag.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Frog

class GodActivityConnectedLogger {

    operator fun invoke(frog: Frog?) {
        Logger.logAdvanced("GodActivity", "connectedToFrogStateFlow: $frog")
    }
}
