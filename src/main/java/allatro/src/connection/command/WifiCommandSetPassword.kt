package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

/**
 * This Class represents the "set wifi password" command.
 *
 */
class WifiCommandSetPassword @Throws(IllegalArgumentException::class) constructor(password: String): WifiCommand<Unit>(
    CommandPriority.COMMAND,
    "@HW:81,$password",
    10
) {

    init {
        // The password is sent as given, with no truncation, and no parser is set.
        setResponseMatcher("((@hw:81))")
    }

}
