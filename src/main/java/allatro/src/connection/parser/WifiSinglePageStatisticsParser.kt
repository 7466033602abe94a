/*
 * Parses one statistics page from the Wi-Fi link into a page number and a fixed-length block of
 * product counters. preprocess checks for the @tr:32, prefix and strips the header, then
 * parseResponse separates the page number from the counter data.
 */
package allatro.src.connection.parser

import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.errors.ParserException

/**
 * Parser der zum Verarbeiten von [Statistik]-Daten aus der Wifi-Verbindung
 */
class WifiSinglePageStatisticsParser(
    matcher: String?
) : Parser<Pair<Int, String>>(matcher) {

    companion object {
        private const val NUMBER_OF_PRODUCTS = 4
        private const val BYTES_PER_PRODUCT = 2
        private const val CHARS_PER_BYTE = 2
        /**
         * Characters before the statistics: two for the page number and one more that is skipped.
         */
        private const val PAGE_COUNTER_LENGTH = 3
    }

    override fun applyResults(result: Pair<Int, String>) {
    }

    override fun parseResponse(response: String): Pair<Int, String> {
        return try {
            val pageNumber = ByteOperations.hexStringToByteArray(response.substring(0,2))[0]
            // Counters are forced to 16 hex characters, four products of two bytes each; for
            // example, 10 characters get six zeros appended and 20 are cut to 16.
            var statistics = response.substring(PAGE_COUNTER_LENGTH)
            //Padding mit Nullen, falls die Daten nicht ganz langen
            if (statistics.length < NUMBER_OF_PRODUCTS * BYTES_PER_PRODUCT * CHARS_PER_BYTE){
                statistics += "0".repeat((NUMBER_OF_PRODUCTS * BYTES_PER_PRODUCT * CHARS_PER_BYTE) - statistics.length)
            }
            //oder abstutzen
            if (statistics.length > NUMBER_OF_PRODUCTS * BYTES_PER_PRODUCT * CHARS_PER_BYTE){
                statistics = statistics.substring(0,NUMBER_OF_PRODUCTS * BYTES_PER_PRODUCT * CHARS_PER_BYTE)
            }
            Pair(pageNumber.toInt(), statistics)
        } catch (e: IndexOutOfBoundsException) {
            // A response too short for the page number or the counter start surfaces as
            // ParserException instead of an index error.
            throw ParserException()
        }
    }

    override fun preprocess(data: String): String {
        val processedData = super.preprocess(data)
        if (!processedData.matches(Regex("@tr:32,.*"))) {
            throw ParserException()
        }
        return processedData.substring(HEADER_LENGTH + 3)
    }
}
