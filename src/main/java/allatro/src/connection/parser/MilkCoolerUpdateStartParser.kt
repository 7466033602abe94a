/*
 * Turns the text reply to a milk cooler update start request into one of the STATE_ constants,
 * which callers read from the return value.
 */
package allatro.src.connection.parser

import allatro.src.connection.errors.ParserException

class MilkCoolerUpdateStartParser : Parser<Int>() {
    override fun parseResponse(response: String): Int {
        // Matching is exact and case-sensitive, so "OK" or a reply with trailing text gives
        // STATE_UNDEFINED.
        return when (response) {
            "ok" -> STATE_OK
            "busy" -> STATE_BUSY
            "wait" -> STATE_WAIT
            "abort" -> STATE_ABORT
            "error" -> STATE_ERROR
            else -> STATE_UNDEFINED
        }
    }

    /**
     * Nothing is published here, so callers must act on the returned state themselves.
     */
    protected override fun applyResults(result: Int) {
        // no-op
    }

    @Throws(ParserException::class)
    override fun preprocess(data: String): String {
        // Drops the first four characters of what the base preprocess returns.
        return super.preprocess(data).substring(4)
    }

    companion object {
        const val STATE_OK: Int = 1
        const val STATE_WAIT: Int = 2
        const val STATE_BUSY: Int = 3
        const val STATE_ABORT: Int = -1
        const val STATE_ERROR: Int = -2
        const val STATE_UNDEFINED: Int = -3
    }
}
