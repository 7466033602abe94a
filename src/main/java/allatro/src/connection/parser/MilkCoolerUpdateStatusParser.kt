/*
 * Decodes a milk cooler update status reply into a progress value or a negative state constant. It
 * then publishes the matching DfuUpdateMessage on Subjects.wifiFrogUpdateSubject. parseResponse
 * produces the number and applyResults maps it to a message.
 */
package allatro.src.connection.parser

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.errors.ParserException

class MilkCoolerUpdateStatusParser : Parser<Int>() {
    override fun parseResponse(response: String): Int {
        val result: Int

        // The first character selects the kind of reply, and an empty response throws here.
        val identifier = response.substring(0, 1)
        when (identifier) {
            "0" -> {
                val state = response.substring(1).toInt(16)

                // Kind "0" means finished or idle: "064" (100) reports 100, while "032" gives
                // STATE_NOT_RUNNING.
                result = if (state >= 100) {
                    100
                } else {
                    STATE_NOT_RUNNING
                }
            }

            "1" -> result = response.substring(1).toInt(16)
            "8" -> result = STATE_NO_MILK_CONNECTED
            else -> result = STATE_UNDEFINED
        }

        return result
    }

    /**
     * Any result other than the two special states is sent as progress; kind "1" with "14B"
     * becomes 75.0, and STATE_UNDEFINED goes out as -3.0.
     */
    protected override fun applyResults(result: Int) {
        if (result == STATE_NO_MILK_CONNECTED) {
            Subjects.wifiFrogUpdateSubject
                .onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_MILK_NOT_CONNECTED))
        } else if (result == STATE_NOT_RUNNING) {
            Subjects.wifiFrogUpdateSubject
                .onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_MILK_CONNECTED))
        } else {
            Subjects.wifiFrogUpdateSubject
                .onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_MILK_COOLER_UPDATE, result.toFloat()))
        }
    }

    @Throws(ParserException::class)
    override fun preprocess(data: String): String {
        // Drops the first four characters of the base-preprocessed string.
        return super.preprocess(data).substring(4)
    }

    companion object {
        const val STATE_NOT_RUNNING: Int = -1
        const val STATE_NO_MILK_CONNECTED: Int = -2
        const val STATE_UNDEFINED: Int = -3
    }
}
