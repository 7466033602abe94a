/*
 * Reads the PMODE_NUM_SLOT variable from a BLE reply. checkResult accepts data whose preprocessed
 * form starts with code "50". parseResponse checks the checksum and returns the sum of the data
 * bytes, or null for a "D0" reply.
 */
package allatro.src.connection.parser

import android.util.Log

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.errors.ParserException

class PModeNumSlotReadParser(matcher: String?) : Parser<Int?>(matcher) {
    /**
     * Parse response of variable (PMODE_NUM_SLOT) read as received over BLE.
     * Returns the sum of all bytes returned.
     */
    @Throws(ParserException::class)
    override fun parseResponse(response: String): Int? {
        var response = response
        Log.d(TAG, "parseResponse: $response")
        // The first two characters give the reply type; "D0" is logged and yields null instead of
        // a value.
        val responseType: String = response.substring(0, 2)
        if (responseType == "D0") {
            Logger.error(TAG, "TODO")
            return null
        }
        // Character 2 is skipped and the last two characters are the checksum, so the reply needs
        // at least five characters.
        val dataReceivedSubstr: String = response.substring(3, response.length - 2)
        val checksum: String = response.substring(response.length - 2)

        // The checksum is computed over the type, a comma and the data, which rebuilds the skipped
        // separator as ",".
        if (!checkChecksum(responseType + "," + dataReceivedSubstr, checksum)) {
            Logger.error(TAG, "Could not parse response ($response). Checksum not correct")
            throw ParserException()
        }

        // The first data byte is not summed; for data "0A0102" the result is 1 + 2 = 3.
        response = dataReceivedSubstr.substring(2)
        val pollStr: List<String> = response.chunked(2)

        return pollStr.map { input: String -> input.toInt(16) }.sum()
    }

    override fun applyResults(result: Int?) {
        // no-op
    }

    override fun preprocess(data: ByteArray): String {
        return trimZerosBLE(super.preprocess(data))
    }

    override fun checkResult(data: ByteArray): Boolean {
        // Runs the same ByteArray preprocess, including trimZerosBLE, and compares only the first
        // two characters.
        val startCode: String = preprocess(data).substring(0, 2)
        return startCode == PMODE_NUM_SLOT_READ_CODE
    }

    @Throws(ParserException::class)
    override fun preprocess(data: String): String {
        // Removes HEADER_LENGTH characters from the base-preprocessed string before parsing.
        return super.preprocess(data).substring(HEADER_LENGTH)
    }

    companion object {
        private const val PMODE_NUM_SLOT_READ_CODE = "50"
        private const val TAG = "PModeNumSlotReadParser"
    }
}
