/*
 * Sends "@TM:50" at PMODE priority, accepts "@tm:50…" replies or the not-supported "@tm:D0", and
 * parses them with PModeNumSlotReadParser using that matcher.
 */
package allatro.src.connection.command

import allatro.src.connection.parser.PModeNumSlotReadParser
import allatro.src.connection.wifi.CommandPriority

class WifiCommandPModeNumSlotsRead() :
        WifiCommand<Int>(CommandPriority.PMODE, COMMAND) {

    init {
        setResponseMatcher("@tm:(50.*|$ERROR_CODE_NOT_SUPPORTED)")
        parser = PModeNumSlotReadParser(matcher)
    }

    companion object {
        private const val COMMAND = "@TM:50"
        const val ERROR_CODE_NOT_SUPPORTED = "D0"
    }

}
