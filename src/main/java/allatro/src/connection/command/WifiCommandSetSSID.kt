package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

/**
 * this Class represents the "set SSID" command.
 *
 */
class WifiCommandSetSSID(ssid: String): WifiCommand<Unit>(
    CommandPriority.COMMAND,
    "@HW:80,$ssid",
    10
) {
    init {
        // The SSID is sent unchanged, with no length cut and no parser.
        setResponseMatcher("((@hw:80))")
    }

}
