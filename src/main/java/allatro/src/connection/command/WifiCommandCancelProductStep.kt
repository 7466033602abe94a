/*
 * Sends @TG:FF at COMMAND priority and expects a reply matching @tg:FF, which keeps FF uppercase.
 */
package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

class WifiCommandCancelProductStep : WifiCommand<Unit>(CommandPriority.COMMAND, "@TG:FF") {
    init {
        setResponseMatcher("@tg:FF")
    }
}
