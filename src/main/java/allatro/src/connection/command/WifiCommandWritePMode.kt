/*
 * Writes a product-mode entry as @TM:index,data followed directly by a checksum computed over the
 * text index,data, and expects an @tm:index reply.
 */
package allatro.src.connection.command

import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.parser.DefaultParser
import allatro.src.connection.wifi.CommandPriority

/**
 * This Class represents the "set a Product-Mode" command.
 *
 */
class WifiCommandWritePMode private constructor(indexString: String, dataString:String, checkumString:String): WifiCommand<Unit>(
    priority = CommandPriority.PMODE,
    data = "@TM:$indexString,$dataString$checkumString"
) {

    init {
        setResponseMatcher("@tm:$indexString")
        parser = DefaultParser(Unit)
    }


    companion object {

        /**
         * This is the only way to build the command, so the checksum always matches the index and
         * data it is sent with.
         */
        fun getWifiCommandWriteMode(index: String, data: String): WifiCommandWritePMode {

            val dataChecksum = ByteOperations.getChecksum("$index,$data")

            return WifiCommandWritePMode(index, data, dataChecksum)
        }
    }
}
