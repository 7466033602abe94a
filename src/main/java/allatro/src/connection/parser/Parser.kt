/*
 * Base for response parsers: parse runs a response through preprocess, then parseResponse, then
 * applyResults, and returns the parsed value. Subclasses supply the last two steps and usually
 * extend preprocess.
 */
package allatro.src.connection.parser

import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.errors.ParserException

/**
 * The command response parser for common behaviours and checks.
 */
abstract class Parser<ParserReturnType>(private val matcher: String? = null) {
    fun parse(response: String): ParserReturnType {
        // String replies are matched as received, while byte replies are matched after
        // preprocessing.
        if (matcher != null && !response.matches(Regex(matcher))) {
            throw ParserException()
        }

        val result = parseResponse(preprocess(response))
        applyResults(result)
        return result
    }

    fun parse(response: ByteArray): ParserReturnType {
        val preprocessed = preprocess(response)
        if (matcher != null && !preprocessed.matches(Regex(matcher))) {
            throw ParserException()
        }

        val result = parseResponse(preprocessed)
        applyResults(result)
        return result
    }

    open fun preprocess(data: String) = data.substring(0, data.length - NEW_LINE_LENGTH)

    /**
     * Bytes become a hex string, and the first byte (two characters) is dropped.
     */
    open fun preprocess(data: ByteArray) = ByteOperations.byteArrayToHexString(data).substring(2)

    abstract fun parseResponse(response: String): ParserReturnType

    protected abstract fun applyResults(result: ParserReturnType)

    open fun checkResult(data: ByteArray): Boolean{
        return true
    }

    companion object {
        val HEADER_LENGTH = 4
        val NEW_LINE_LENGTH = 2
        /**
         * A reply passes if its checksum equals the computed one ignoring case, or if the checksum
         * over data plus checksum is 00.
         */
        fun checkChecksum(data: String, checksum: String): Boolean {
            return checksum.equals(ByteOperations.getChecksum(data), true) ||
                    ByteOperations.getChecksum(data + checksum) == "00"
        }

        fun trimZerosBLE(data: String): String {
            // Example: 41AB1200 becomes 41AB12 and then AB12; 41A000 becomes 41A, is padded to
            // 41A0, then A0.
            var retour = data.trimEnd('0')
            if (retour.length % 2 != 0) {
                retour += "0"
            }
            return if (retour.length >= 2) retour.substring(2) else retour
        }
    }
}
