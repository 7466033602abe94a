/*
 * Requests the maintenance status with "@TG:C0" at PMODE priority, and
 * MaintenanceStatusStatisticsParser parses the reply for the given machine.
 */
package allatro.src.connection.command

import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.parser.MaintenanceStatusStatisticsParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_model.CoffeeMachine

/**
 * Wifi command read maintenance status
 */
class WifiCommandReadMaintenanceStatus(coffeeMachine : CoffeeMachine) : WifiCommand<StatisticStateEmit>(

    CommandPriority.PMODE,
    COMMAND
){
    companion object {
        const val COMMAND = "@TG:C0"
    }

    init{
        // Six hex digits must follow "@tg:C0" for the reply to match.
        setResponseMatcher("@tg:C0[0-9a-fA-F]{6}")
        this.parser = MaintenanceStatusStatisticsParser(responseMatcher(), coffeeMachine)
    }

}
