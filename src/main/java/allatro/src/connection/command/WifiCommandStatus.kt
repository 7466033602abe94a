package allatro.src.connection.command

import allatro.src.connection.common.Status
import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_model.CoffeeMachine

/**
 * This Class represents the "status" command.
 * It sends the @TF request and expects either the @TF: or @TV: message to come back.
 *
 */
class WifiCommandStatus(val coffeeMachine: CoffeeMachine, priority: CommandPriority = CommandPriority.COMMAND, lockingFailedLambda: (() -> (Unit))? = null): WifiCommand<Status>(
    priority,
    "@TF"
) {
    init {
        // Either an @TF: or an @TV: reply completes this command. No parser is set here.
        setResponseMatcher("@T(F|V):.*")
    }

}
