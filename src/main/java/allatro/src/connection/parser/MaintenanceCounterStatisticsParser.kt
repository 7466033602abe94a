/*
 * Parses two-byte maintenance counters out of a hex response through the shared logic in
 * MaintenanceStatisticsParser, keeping every value, and hands the result to the coffee machine's
 * counter state.
 */
package allatro.src.connection.parser

import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.shared_model.Bank
import allatro.src.shared_model.CoffeeMachine

class MaintenanceCounterStatisticsParser(
    matcher: String?,
    coffeeMachine: CoffeeMachine
) :
    MaintenanceStatisticsParser(matcher, coffeeMachine) {
    /**
     * Every counter is kept, so even 0xFFFF ends up in the list and the map.
     */
    override fun checkValue(value: Int): Boolean {
        return true
    }

    override fun getBytesPerValue(): Int {
        return BYTES_PER_VALUE
    }

    override fun isPercent(): Boolean {
        return false
    }

    override fun applyResults(result: StatisticStateEmit) {
        coffeeMachine.updateMaintenanceCounterStatisticsStateEmit(result)
    }

    override fun checkMaintenanceBank(maintenance: Bank): Boolean {
        // Either test is enough, and both ignore case, so a bank with the right name but a
        // different command still matches.
        return maintenance.command.equals(
            "@TG:43",
            ignoreCase = true
        ) || maintenance.name.equals(
            "Maintenance Counter",
            ignoreCase = true
        )
    }

    public override fun preprocess(data: ByteArray): String {
        return ByteOperations.byteArrayToHexString(data)
    }

    companion object {
        /**
         * Two bytes are four hex characters per slot, so slot 3 is read from characters 12 until
         * 16.
         */
        private const val BYTES_PER_VALUE = 2
    }
}
