/*
 * Writes a product's settings with "@TM:41," followed by the first 28 characters of its arguments
 * string and a checksum computed over "41," plus those characters.
 */
package allatro.src.connection.command

import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.parser.DefaultParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_model.interfaces.AppProduct

class WifiCommandPModeProductWrite private constructor(data: String, checksum: String) :
        WifiCommand<Boolean>(CommandPriority.PMODE, COMMAND + data + checksum) {

    companion object {

        fun getWifiCommandPModeProductWrite(product: AppProduct): WifiCommandPModeProductWrite {
            // substring(0, 28) throws if argumentsToString is shorter than 28 characters, so the
            // product must supply at least that many.
            val argumentsToString = product.argumentsToString().substring(0, 28)
            val data = "41," + argumentsToString
            val checksum = ByteOperations.getChecksum(data)
            return WifiCommandPModeProductWrite(data, checksum)
        }

        private const val COMMAND = "@TM:"

    }

    init {
        setResponseMatcher("@tm:41")
        parser = DefaultParser(true)
    }

}
