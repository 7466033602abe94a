/*
 * Sends "@TM:42," plus slot.toHexString2() and parses the reply with PModeSlotProductReadParser,
 * which is given xmlProducts.
 */
package allatro.src.connection.command

import allatro.src.connection.parser.PModeSlotProductReadParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_helpers.toHexString2
import allatro.src.shared_model.product.Product

class WifiCommandPModeSlotProductRead(slot: Int, xmlProducts: Map<String, Product>) :
        WifiCommand<Triple<List<Pair<String, String>?>, Product?, String>>(CommandPriority.PMODE, COMMAND + slot.toHexString2()) {

    init {
        // The slot text is repeated in the pattern, so only a reply for this slot or the
        // not-supported "@tm:C2" is accepted.
        setResponseMatcher("@tm:(42," + slot.toHexString2() + ".*|$ERROR_CODE_NOT_SUPPORTED)")
        parser = PModeSlotProductReadParser(matcher, xmlProducts, true)
    }

    companion object {
        private const val COMMAND = "@TM:42,"
        const val ERROR_CODE_NOT_SUPPORTED = "C2"
    }

}
