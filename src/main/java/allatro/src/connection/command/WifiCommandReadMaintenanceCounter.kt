/*
 * Requests the maintenance counters with "@TG:43" at PMODE priority and hands replies starting
 * "@tg:43" to MaintenanceCounterStatisticsParser, which gets the machine but no matcher.
 */
package allatro.src.connection.command

import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.parser.MaintenanceCounterStatisticsParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_model.CoffeeMachine

class WifiCommandReadMaintenanceCounter(coffeeMachine : CoffeeMachine) : WifiCommand<StatisticStateEmit>(

    CommandPriority.PMODE,
    COMMAND
){
    companion object {
        val COMMAND = "@TG:43"
    }

    init{
        this.setResponseMatcher("@tg:43.*")
        this.parser = MaintenanceCounterStatisticsParser(null, coffeeMachine)
    }

}
