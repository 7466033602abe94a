/*
 * Sends "@HE" and turns the "@he:ok" or "@he:error" reply into 1 or 0, which applyResults forwards
 * to wifiFrogUpdateSubject as a validate or abort DfuUpdateMessage.
 */
package allatro.src.connection.command

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.parser.Parser
import allatro.src.connection.wifi.CommandPriority

class WifiCommandOTAEnd :
        WifiCommand<Int>(CommandPriority.COMMAND, "@HE") {

    init {
        setResponseMatcher("@he:((ok)|(error))")
        parser = object : Parser<Int>() {
            override fun applyResults(parsedResponse: Int) {
                if (parsedResponse == 1) {
                    Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_VALIDATE))
                } else {
                    Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_ABORT))
                }
            }

            override fun parseResponse(response: String): Int {

                // Only the exact text "@he:ok" gives 1; any other matched reply, including
                // "@he:error", gives 0 and thus an abort.
                return if (response == "@he:ok") {
                    1
                } else {
                    0
                }

            }

        }
    }

    override fun expectConnectionClose(): Boolean {
        return false
    }

}
