/*
 * Sends "@HT:3" at a caller-chosen priority, COMMAND by default, and matches a reply of "@ht"
 * without the "3".
 */
package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

class WifiCommandRestartFrog(priority: CommandPriority = CommandPriority.COMMAND) : WifiCommand<Unit>(
    priority,
    "@HT:3"
)
{
    init{
        this.setResponseMatcher("((@ht))")

    }
}
