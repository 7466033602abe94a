/*
 * Sends the bytes as a hex string after an @HO: prefix and waits up to 15 seconds for an @ho:ok or
 * @ho:error reply. The parser reduces the reply to 1 or 0, passes it to the view callback, then
 * publishes a connected or aborted DFU message with zero progress on the shared WiFi update
 * subject.
 */
package allatro.src.connection.command

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.parser.Parser
import allatro.src.connection.wifi.CommandPriority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Command sending DFU
 */
class WifiCommandSendApplicationDat(data: ByteArray, applyToView: (Int) -> (Unit)):
        WifiCommand<Int>(
            CommandPriority.COMMAND,
            "@HO:${ByteOperations.byteArrayToHexString(data)}",
            timeoutAfterSeconds = 15L
        ) {

    init {
        setResponseMatcher("@ho:((ok)|(error))")
        parser = (object: Parser<Int>() {
            override fun parseResponse(response: String): Int {
                // Only the exact text @ho:ok yields 1; @ho:error or any other text yields 0.
                return if(response == "@ho:ok") {
                    1
                } else {
                    0
                }
            }

            override fun applyResults(result: Int) {
                applyToView(result)
                if(result == 1) {
                    // Only the success message is emitted from an IO coroutine; the abort message
                    // goes out on the calling thread.
                    GlobalScope.launch(Dispatchers.IO) {
                        Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_CONNECTED, 0f))
                    }
                }
                else /* result == 0 */ {
                    Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_ABORT, 0f))
                }
            }
        })
    }

}
