/*
 * Sends a caller-supplied command string as is at COMMAND priority and exposes it through
 * getCommand.
 */
package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

class WifiCommandProcessAccept(private val command: String) : WifiCommand<Unit>(CommandPriority.COMMAND, command) {

    fun getCommand(): String {
        return command
    }

}
