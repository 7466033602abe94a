/*
 * Sends restart "@TF:02" at COMMAND priority and expects the echo "@tf:02".
 */
package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

class WifiCommandRestartCoffeeMachine : WifiCommand<Unit>(

    CommandPriority.COMMAND,
    "@TF:02"
)
{
    init{
        this.setResponseMatcher("@tf:02")
    }
}
