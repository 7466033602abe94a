/*
 * Turns a product counter response into statistics for the machine: preprocess hex-encodes the
 * bytes, parseResponse reads the total from slot 0 and one slot per known product through get, and
 * applyResults stores the result. Slot width comes from the overridable bytesPerValue, so
 * subclasses can change the layout without touching the parsing.
 */
package allatro.src.connection.parser

import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.shared_model.CoffeeMachine

/**
 * Parser zum Verarbeiten von Produktstatistiken
 * @param considerOverflow Sollen Überlaufzahlen berücksichtigt werden?
 */
open class ProductCounterStatisticsParser(
    matcher: String?,
    protected val coffeeMachine: CoffeeMachine,
    private val considerOverflow: Boolean = false
) : Parser<StatisticStateEmit>(matcher) {

    companion object {
        /**
         * Default slot width in bytes; the first of the three is the overflow count, which get
         * skips unless considerOverflow is set.
         */
        private const val BYTES_PER_VALUE = 3
        /**
         * Hex characters per byte, used to turn byte offsets into string indices.
         */
        private const val BYTE_LENGTH = 2
    }

    /** @param result die Statistikdaten
     * Setzen der Statistikdaten in der Maschine
     */
    override fun applyResults(result: StatisticStateEmit) {
        coffeeMachine.updateProductStatisticStateEmit(result)
    }

    /** @param response Hex String mit Produktstatistiken
     * Erstellung einer Statistik für alle Produkte mit Zählerstand ungleich 65535
     * Mit Total Products jeder Maschine
     */
    override fun parseResponse(response: String): StatisticStateEmit {
        val totalNumberOfProducts = listOf(
            StatisticValue(
                get(response, 0),
                "statistic.label.totalNumberOfProducts"
            )
        )

        // The product code, after the machine's code correction, is read as hex and used as the
        // slot index, so code 0A reads slot 10; counters of 0xFFFF are dropped, but the total is
        // never filtered.
        val stats: List<StatisticValue> = totalNumberOfProducts + coffeeMachine.products.xml.values
            .map {
                Pair(
                    coffeeMachine.wrongCMCodesWorkAround[it.code] ?: it.code,
                    it
                )
            }
            .map { Pair(it.first.toInt(16), it.second) }
            .map { Pair(get(response, it.first), it.second) }
            .filter { it.first != 0xFFFF }
            .map {
                StatisticValue(
                    it.first,
                    it.second.textKey,
                    pieGroup = it.second.uiInfo.pieChart,
                    productCode = it.second.code,
                    posCsv = it.second.uiInfo.positionCSV
                )
            }

        // Same values keyed by the uncorrected product code, with the total under 00; later pairs
        // win, so a product coded 00 would replace the total.
        val statsByCode = mapOf("00" to StatisticValue(
            get(response, 0),
            "statistic.label.totalNumberOfProducts"
        )) + coffeeMachine.products.xml.values
            .map {
                Pair(
                    coffeeMachine.wrongCMCodesWorkAround[it.code] ?: it.code,
                    it
                )
            }
            .map { Pair(it.first.toInt(16), it.second) }
            .map { Pair(get(response, it.first), it.second) }
            .filter { it.first != 0xFFFF }
            .map {
                Pair(
                    it.second.code,
                    StatisticValue(
                        it.first,
                        it.second.textKey,
                        pieGroup = it.second.uiInfo.pieChart,
                        productCode = it.second.code,
                        posCsv = it.second.uiInfo.positionCSV
                    )
                )
            }

        return StatisticStateEmit(stats, statsByCode)
    }

    /** Daten aus Hex String mit hex-to-int
     * @param data Statistic data
     * @param pos Drink Statistic Nr.
     * @returns Value
     */
    private fun get(data: String, pos: Int): Int {
        // Example with three bytes per value: pos 2 gives start 12 and end 18.
        val start = pos * bytesPerValue * BYTE_LENGTH
        val end = start + bytesPerValue * BYTE_LENGTH
        // Without overflow the first byte is skipped, so pos 2 reads characters 14 to 18, four hex
        // digits; a two-byte layout always reads the whole slot. A response shorter than end makes
        // substring throw.
        return data
            .substring(start + if (considerOverflow or (bytesPerValue != BYTES_PER_VALUE)) 0 else BYTE_LENGTH, end).toInt(16)
    }

    //3 Bytes pro Wert, das erste Byte ist die Überlaufanzahl
    open protected val bytesPerValue: Int
        get() = BYTES_PER_VALUE

    override fun preprocess(data: ByteArray): String {
        return ByteOperations.byteArrayToHexString(data)
    }

}
