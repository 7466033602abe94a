/*
 * Sends "@HU" at PMODE priority; once the reply is parsed to an Int it registers a handler for a
 * later unsolicited "@hu:ok" and, on wait or busy, queues a status poll carrying the same
 * shouldStartUpdate flag.
 */
package allatro.src.connection.command

import allatro.src.connection.parser.MilkCoolerUpdateStartParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.connection.wifi.TCPManager

class WifiCommandMilkCoolerUpdateStart(
        tcpManager: TCPManager?,
        shouldStartUpdate: Boolean) : WifiCommand<Int>(CommandPriority.PMODE, COMMAND) {

    init {
        setResponseMatcher(MATCHER)
        parser = MilkCoolerUpdateStartParser()
        executeAfterSend = { integer: Int? ->
            tcpManager?.addUnresolved("@hu:ok\r\n", MilkCoolerUpdateStartParser())

            if (integer != null) {
                // Abort, ok, error, a null result or a null tcpManager end the chain here.
                if (tcpManager != null && (integer == MilkCoolerUpdateStartParser.STATE_WAIT || integer == MilkCoolerUpdateStartParser.STATE_BUSY)) {
                    tcpManager.addCommandToQueue(WifiCommandMilkCoolerUpdateStatus(tcpManager, shouldStartUpdate))
                }
            }
        }

    }

    companion object {
        private const val COMMAND = "@HU"
        const val MATCHER = "@hu:((abort)|(wait)|(busy)|(ok)|(error))"
    }

}
