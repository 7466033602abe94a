/*
 * Routes each received TCP reply to one consumer, in priority order. First comes the request at
 * the head of waitingQueue, then a parser registered in the unresolved table, then built-in
 * parsers for unsolicited @hu, @TV and @TF messages. A reply that fully matches the waiting
 * request, read as a regex, is put on responseQueue. stop offers TCPCommandExecutor.TERMINATE to
 * that same queue, so whatever reads it receives the marker like a reply.
 */
package allatro.src.connection.wifi

import java.util.concurrent.BlockingQueue
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Progress
import allatro.src.connection.common.Status
import allatro.src.connection.errors.NoConnectedCoffeeMachineException
import allatro.src.connection.parser.ProgressParser
import allatro.src.connection.parser.StatusParser
import allatro.src.shared_model.CoffeeMachine

class TCPReceiveHandler(
    private val waitingQueue: BlockingQueue<String>,
    private val responseQueue: BlockingQueue<String>,
    private val unresolved: Unresolved,
    coffeeMachine: CoffeeMachine,
    applyStatus: (Status) -> Unit,
    applyProgress: (Progress) -> Unit
) {
    private val progressParser = ProgressParser(null, coffeeMachine, applyProgress)
    private val statusParser: StatusParser = StatusParser(null, coffeeMachine, applyStatus)

    fun handle(response: String) {
        Logger.debug(TAG, "Received: $response")

        // peek leaves the request queued, and only the head is tried. A reply meant for a later
        // queued request therefore falls through, and the request string must be a pattern that
        // matches the whole reply.
        waitingQueue.peek()?.let { request: String ->
            if (Regex(request).matches(response)) {
                responseQueue.add(response)
                Logger.debug(TAG, "matched")
                return
            }
        }

        // The reply text itself is the lookup key, so a parser fires only if it was registered
        // under exactly this string, for example "@TS\r\n".
        unresolved.remove(response)?.let { parser ->
            Logger.debug(TAG, "unresolved")
            parser.parse(response)
            return
        }

        Logger.debug(TAG, "default")
        defaultParser(response)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private fun defaultParser(response: String) {
        try {
            when {
                // Any of the six outcomes, for example "@hu:busy\r\n", goes to the parser stored
                // under "@hu:ok\r\n" if one exists; otherwise the reply is dropped.
                Regex("@hu:((abort)|(wait)|(busy)|(ok)|(error))\r\n").matches(response) -> {
                    Logger.debug(TAG, "remove @hu from unresolved")
                    unresolved.remove("@hu:ok\r\n").let {
                        if (it != null) {
                            it.parse(response)
                        }
                    }
                }
                // Both built-in parsers were created with a null first argument and feed the
                // constructor's applyProgress and applyStatus callbacks.
                Regex("@TV:.*\r\n").matches(response) -> progressParser.parse(response)
                Regex("@TF:.*\r\n").matches(response) -> statusParser.parse(response)
                else -> {
                    Logger.debug(TAG, "no parser matched")
                }
            }
        }catch(ignored: NoConnectedCoffeeMachineException){}
    }

    fun stop() {
        responseQueue.offer(TCPCommandExecutor.TERMINATE)
    }

    companion object {
        private const val TAG: String = "TCPReceiveHandler"
    }

}
