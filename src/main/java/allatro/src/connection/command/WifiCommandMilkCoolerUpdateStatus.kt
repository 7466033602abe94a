/*
 * Polls the milk cooler update with "@HU?", expecting three hex digits, and picks the next step
 * from the parsed Int. A not-running state restarts the update through
 * WifiCommandMilkCoolerUpdateStart, and values below 100 are polled again. No-milk, undefined,
 * null, or 100 and above stop the loop, and every follow-up is queued only when shouldStartUpdate
 * is true.
 */
package allatro.src.connection.command

import allatro.src.connection.parser.MilkCoolerUpdateStatusParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.connection.wifi.TCPManager

class WifiCommandMilkCoolerUpdateStatus(tcpManager: TCPManager?, shouldStartUpdate: Boolean) :
        WifiCommand<Int>(CommandPriority.PMODE, COMMAND) {

    init {
        setResponseMatcher("@hu:[0-9abcdefABCDEF]{3}")
        parser = MilkCoolerUpdateStatusParser()
        executeAfterSend = { integer: Int? ->
            if (integer != null) {
                if (tcpManager != null && integer != MilkCoolerUpdateStatusParser.STATE_NO_MILK_CONNECTED && integer != MilkCoolerUpdateStatusParser.STATE_UNDEFINED) {
                    if (integer == MilkCoolerUpdateStatusParser.STATE_NOT_RUNNING) {
                        if (shouldStartUpdate) {
                            tcpManager.addCommandToQueue(WifiCommandMilkCoolerUpdateStart(tcpManager, true))
                        }
                    } else if (integer < 100 && shouldStartUpdate) {
                        try {
                            // The sleep blocks the thread running this callback for 500 ms before
                            // the next poll is queued.
                            Thread.sleep(500)
                            tcpManager.addCommandToQueue(WifiCommandMilkCoolerUpdateStatus(tcpManager, true))
                        } catch (e: InterruptedException) {
                            // Keep the interrupt status; no further poll is queued.
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val COMMAND = "@HU?"
    }

}
