/*
 * Base for maintenance statistic parsers that turns a hex response into a list and a map of
 * StatisticValue entries. It uses the coffee machine's statistic page as the template.
 * parseResponse takes the first bank accepted by checkMaintenanceBank and gives each text item the
 * fixed slot of its ProcessType. It then reads getBytesPerValue bytes at that slot and keeps the
 * value only if checkValue accepts it. Subclasses supply the width, the percent flag, the filter,
 * the bank test and the target of applyResults.
 */
package allatro.src.connection.parser

import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.errors.ParserException
import allatro.src.shared_model.Bank
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.ProcessType

abstract class MaintenanceStatisticsParser(
    matcher: String?,
    coffeeMachine: CoffeeMachine
) :
    Parser<StatisticStateEmit>(matcher) {
    protected val coffeeMachine: CoffeeMachine

    init {
        this.coffeeMachine = coffeeMachine
    }

    @Throws(ParserException::class)
    public override fun parseResponse(response: String): StatisticStateEmit {
        // The machine's statistic must already be loaded, and its maintenance page must be
        // non-empty, before a response can be parsed.
        val statistic = coffeeMachine.statistic ?: throw ParserException()

        val maintenances = statistic.maintenancePage
        if (maintenances == null || maintenances.isEmpty()) {
            throw ParserException()
        }
        for (maintenance in maintenances) {
            // Only the first matching bank is used because the method returns inside the loop; if
            // none matches, the parse fails below.
            if (checkMaintenanceBank(maintenance)) {
                val items: MutableList<StatisticValue> = ArrayList()
                val text = maintenance.textItems
                val itemsMap: MutableMap<String, StatisticValue> = LinkedHashMap()
                for (statistic in text) {
                    // Any item whose type has no slot aborts the whole parse rather than skipping
                    // that item.
                    val position = processTypeToPosition[statistic.type] ?: throw ParserException()

                    try {
                        // Once the string preprocess has stripped the header, slot numbers count
                        // from the start of the data.
                        val rawValue = get(response, position)
                        if (checkValue(rawValue)) {
                            val value = StatisticValue(
                                rawValue,
                                statistic.text,
                                isPercent(),
                                statistic.type
                            )
                            items.add(value)
                            val type = statistic.type
                            if (type != null) {
                                // If two items share a type, the later one replaces the earlier in
                                // the map, while the list keeps both in page order.
                                itemsMap[type.name] = value
                            }
                        }
                    } catch (_: IndexOutOfBoundsException) {
                        // values missing from the response are skipped
                    }
                }
                return StatisticStateEmit(items, itemsMap)
            }
        }

        throw ParserException()
    }

    public override fun preprocess(data: ByteArray): String {
        return ByteOperations.byteArrayToHexString(data)
    }

    @Throws(ParserException::class)
    override fun preprocess(data: String): String {
        // Removes HEADER_LENGTH characters plus one byte (two hex characters) from the string the
        // base preprocess returns.
        return super.preprocess(data).substring(HEADER_LENGTH + LENGTH_OF_BYTE)
    }

    @Throws(ParserException::class)
    protected abstract override fun applyResults(result: StatisticStateEmit)

    /**
     * Reads the slot as hex; with two bytes per value, slot 2 is characters 8 until 12, so "01F4"
     * gives 500.
     */
    private fun get(data: String, position: Int): Int {
        return data.substring(
            position * getBytesPerValue() * LENGTH_OF_BYTE,
            (position * getBytesPerValue() + getBytesPerValue()) * LENGTH_OF_BYTE
        ).toInt(16)
    }

    protected abstract fun getBytesPerValue(): Int

    protected abstract fun isPercent(): Boolean

    protected abstract fun checkValue(value: Int): Boolean

    protected abstract fun checkMaintenanceBank(maintenance: Bank): Boolean

    companion object {
        /**
         * The slot order is fixed: Cleaning is first and CappuClean sixth, whatever order the bank
         * lists its items in.
         */
        private val processTypeToPosition =
            object : HashMap<ProcessType, Int>() {
                init {
                    put(ProcessType.Cleaning, 0)
                    put(ProcessType.FilterChange, 1)
                    put(ProcessType.Decalc, 2)
                    put(ProcessType.CappuRinse, 3)
                    put(ProcessType.CoffeeRinse, 4)
                    put(ProcessType.CappuClean, 5)
                }
            }
        /**
         * One byte is written as two hex characters, which is how byte widths become string
         * offsets.
         */
        const val LENGTH_OF_BYTE = 2
    }
}
