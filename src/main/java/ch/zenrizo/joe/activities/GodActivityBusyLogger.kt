/*
 * Logs each received busy flag to the advanced log under the GodActivity tag.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.bluetooth.interfaces.Logger

class GodActivityBusyLogger {

    operator fun invoke(busy: Boolean) {
        Logger.logAdvanced("GodActivity", "busyStateFlow: $busy")
    }
}
