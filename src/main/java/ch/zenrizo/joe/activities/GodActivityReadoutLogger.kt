/*
 * Logs each readout state value to the advanced log under the GodActivity tag.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.shared_model.ReadoutState

class GodActivityReadoutLogger {

    operator fun invoke(state: ReadoutState) {
        Logger.logAdvanced("GodActivity", "readoutStateFlow: $state")
    }
}
