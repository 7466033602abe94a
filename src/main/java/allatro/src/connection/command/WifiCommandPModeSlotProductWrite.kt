/*
 * Writes a product into a slot. The data is "42," plus the slot hex and the first 28 characters of
 * the product's arguments, and the command is "@TM:" plus that data plus its checksum.
 */
package allatro.src.connection.command

import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.parser.DefaultParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_helpers.toHexString2
import allatro.src.shared_model.interfaces.AppProduct

class WifiCommandPModeSlotProductWrite private constructor(data: String, checksum: String, slot: Int) :
        WifiCommand<Boolean>(CommandPriority.PMODE, COMMAND + data + checksum) {

    companion object {

        fun getWifiCommandPModeSlotProductWrite(product: AppProduct, slot: Int): WifiCommandPModeSlotProductWrite {
            val slotHex = slot.toHexString2()
            // Throws if argumentsToString is shorter than 28 characters.
            val argumentsToString = product.argumentsToString().substring(0, 28)
            val data: String = "42," + slotHex + argumentsToString
            val checksum = ByteOperations.getChecksum(data)
            return WifiCommandPModeSlotProductWrite(data, checksum, slot)
        }

        private const val COMMAND = "@TM:"

    }

    init {
        // The reply must echo this slot's hex after "42,", which ties it to the requested slot.
        setResponseMatcher("@tm:42," + slot.toHexString2() + ".*")
        parser = DefaultParser(true)
    }

}
