/*
 * Sends "@TM:41," plus the product code, so code "02" gives "@TM:41,02". Replies starting
 * "@tm:41," or the not-supported "@tm:C1" go to PModeProductReadParser, which yields string pairs
 * for that product.
 */
package allatro.src.connection.command

import allatro.src.connection.parser.PModeProductReadParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_model.product.Product

class WifiCommandPModeProductRead(val product: Product) :
        WifiCommand<List<Pair<String, String>>>(CommandPriority.PMODE, COMMAND + product.code) {

    init {
        setResponseMatcher("@tm:(41,.*|$ERROR_CODE_NOT_SUPPORTED)")
        parser = PModeProductReadParser(matcher, product, true)
    }

    companion object {
        private const val COMMAND = "@TM:41,"
        const val ERROR_CODE_NOT_SUPPORTED = "C1"
    }

}
