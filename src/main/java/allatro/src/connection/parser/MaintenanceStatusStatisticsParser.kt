/*
 * Parses one-byte maintenance percentages from a hex response through MaintenanceStatisticsParser,
 * dropping slots that hold 0xFF, and stores the result in the coffee machine's status state.
 */
package allatro.src.connection.parser

import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.shared_model.Bank
import allatro.src.shared_model.CoffeeMachine

class MaintenanceStatusStatisticsParser(
    matcher: String?,
    coffeeMachine: CoffeeMachine
) :
    MaintenanceStatisticsParser(matcher, coffeeMachine) {
    override fun checkValue(value: Int): Boolean {
        // A slot holding 0xFF (255) is left out of both the list and the map, so 255 never appears
        // as a percentage.
        return value != 0xFF
    }

    override fun getBytesPerValue(): Int {
        return BYTES_PER_VALUE
    }

    override fun isPercent(): Boolean {
        return true
    }

    override fun applyResults(result: StatisticStateEmit) {
        coffeeMachine.updateMaintenanceStatusStatisticsStateEmit(result)
    }

    override fun checkMaintenanceBank(maintenance: Bank): Boolean {
        // The bank matches on either its command or its name, both compared ignoring case.
        return maintenance.command.equals(
            "@TG:C0",
            ignoreCase = true
        ) || maintenance.name.equals(
            "Maintenance Percent",
            ignoreCase = true
        )
    }

    companion object {
        /**
         * One byte per slot, so slot 4 is read from characters 8 until 10.
         */
        private const val BYTES_PER_VALUE = 1
    }
}
