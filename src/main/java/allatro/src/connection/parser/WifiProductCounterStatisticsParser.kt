/*
 * Reads product counters from two-byte slots with no overflow byte; since bytesPerValue is not
 * three, the base get reads all four hex digits of each slot.
 */
package allatro.src.connection.parser

import allatro.src.shared_model.CoffeeMachine

/**
 * ProductCounterStatisticsParser ohne Überlaufanzahlenwerte
 */
class WifiProductCounterStatisticsParser(
    matcher: String?,
    coffeeMachine: CoffeeMachine
) : ProductCounterStatisticsParser(matcher, coffeeMachine) {

    companion object {
        private const val BYTE_LENGTH = 2
        private const val BYTES_PER_VALUE = 2
    }

    override val bytesPerValue: Int
        get() = BYTES_PER_VALUE
}
