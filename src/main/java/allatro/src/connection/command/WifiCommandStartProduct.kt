/*
 * Starts a product by sending @TP: followed by the product's arguments formatted for the given
 * start data, and accepts @tp, @tp: or @tp:00 as the reply.
 */
package allatro.src.connection.command

import allatro.src.connection.parser.Parser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.connection.wifi.TCPManager
import allatro.src.shared_model.interfaces.AppProduct
import allatro.src.shared_model.product.ProductStartData

class WifiCommandStartProduct(product: AppProduct, data: ProductStartData, tcpManager: TCPManager): WifiCommand<Unit>(
    priority = CommandPriority.COMMAND,
    data = "@TP:${product.argumentsToStringPreparation(data)}"
) {

    companion object {

        const val MATCHER = "@tp(|:|:00)"

    }

    init {
        setResponseMatcher(MATCHER)
        // Once the command is sent, an @TS request is queued on the TCP manager as unresolved,
        // with a parser that ignores its reply.
        executeAfterSend = {
            tcpManager.addUnresolved("@TS\r\n", object: Parser<Int>() {
                override fun parseResponse(response: String): Int {
                    return 0
                }

                override fun applyResults(result: Int) {
                    //nothing
                }
            })
        }
    }
}
