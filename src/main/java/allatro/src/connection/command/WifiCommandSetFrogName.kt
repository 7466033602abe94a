package allatro.src.connection.command

import allatro.src.connection.parser.DefaultParser
import allatro.src.connection.wifi.CommandPriority

/**
 * This Class represents the "set frog name" command.
 *
 */
class WifiCommandSetFrogName(name: String): WifiCommand<Boolean>(
    CommandPriority.COMMAND,
    "@HW:82,${name.take(30)}",
    10
) {
    /**
     * The name is cut to its first 30 characters before sending, and the parser always yields
     * true.
     */
    init {
        setResponseMatcher("@hw:82")
        parser = DefaultParser(true)
    }
}
