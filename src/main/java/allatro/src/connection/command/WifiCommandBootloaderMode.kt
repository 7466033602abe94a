/*
 * Sends @HB with a 30-second timeout and turns the reply into a DfuUpdateMessage status for
 * Subjects.wifiFrogUpdateSubject.
 */
package allatro.src.connection.command

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.parser.Parser
import allatro.src.connection.wifi.CommandPriority

class WifiCommandBootloaderMode : WifiCommand<Int>(CommandPriority.COMMAND, "@HB", timeoutAfterSeconds = 30) {

    init {
        // Accepts @hb alone or followed by :abort or :ok.
        setResponseMatcher("@hb(:(abort|ok))?")
        parser = object : Parser<Int>() {
            override fun applyResults(result: Int) {
                // Each parsed status is wrapped in a DfuUpdateMessage and emitted to the subject.
                Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(result))
            }

            // Only the exact string @hb:ok counts as confirmed; bare @hb, @hb:abort or any other
            // text maps to STATUS_ABORT.
            override fun parseResponse(response: String): Int {
                return when (response) {
                    "@hb:ok" -> DfuUpdateMessage.STATUS_CONFIRMED
                    else -> DfuUpdateMessage.STATUS_ABORT
                }
            }

        }
    }
}
