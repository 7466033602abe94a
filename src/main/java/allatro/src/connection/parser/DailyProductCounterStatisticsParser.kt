/*
 * Sends parsed daily product counter statistics to the coffee machine, keeping the parsing it
 * inherits.
 */
package allatro.src.connection.parser

import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.shared_model.CoffeeMachine

/**
 * Parses received daily product counter values.
 */
class DailyProductCounterStatisticsParser(
    matcher: String?,
    coffeeMachine: CoffeeMachine,
) : ProductCounterStatisticsParser(matcher, coffeeMachine) {
    /**
     * Only the destination changes: each result goes to the machine's daily statistics update.
     */
    override fun applyResults(result: StatisticStateEmit) {
        coffeeMachine.updateDailyProductStatisticsStateEmit(result)
    }
}
