/*
 * Sends @TG:01 at COMMAND priority and expects a reply matching @tg:01.
 */
package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

class WiFiCommandNextProductStep : WifiCommand<Unit>(CommandPriority.COMMAND, "@TG:01")
{
    init {
        setResponseMatcher("@tg:01")
    }
}
