package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

/**
 * Wifi command reset daily counter
 *
 * @constructor Create empty Wifi command reset daily counter to reset daily counter
 */
class WifiCommandResetDailyCounter : WifiCommand<Unit>(

    CommandPriority.COMMAND,
    "@TF:05"
)
{
    init{
        // Only the "@tf:05" echo is expected, and no parser is set.
        this.setResponseMatcher("@tf:05")
    }
}
