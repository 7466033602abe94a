/*
 * Builds a PMODE-priority read of one product's limit load: register 60 and the product code go
 * out with a checksum, and matching replies go to LimitLoadParser along with the product.
 */
package allatro.src.connection.command

import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.parser.LimitLoadParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.Value

/**
 * Reads the limit load parameter of a product.
 *
 * @property product product whose parameter is read
 */
class WifiCommandReadLimitLoad(val product: Product) : WifiCommand<List<Pair<String,Value>>>(
    CommandPriority.PMODE,
    getCommand(product)
){
    companion object{
        const val COMMAND = "@TM"

        fun getCommand(product: Product) : String {
            // The checksum covers only the body "60,<code>", not the "@TM:" prefix, and is
            // appended right after it with no separator.
            return "$COMMAND:${getCommandBody(product)}${ByteOperations.getChecksum(getCommandBody(product))}"
        }
        fun getCommandBody(product: Product) : String {
            return "60,${product.code}"
        }
    }
    init{
        // The reply must echo register 60 behind the lowercase "@tm:" prefix.
        setResponseMatcher("@tm:60,.*")
        parser = LimitLoadParser(matcher,product, true)
    }
}
