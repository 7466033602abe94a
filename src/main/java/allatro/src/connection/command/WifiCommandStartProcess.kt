/*
 * Sends an arbitrary command string and expects the same text back, lowercased with US locale
 * rules.
 */
package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority
import java.util.Locale

class WifiCommandStartProcess(command: String): WifiCommand<Unit>(
    priority = CommandPriority.COMMAND,
    data = command ) {

    init {
        setResponseMatcher(command.lowercase(Locale.US))
    }
}
