/*
 * Converts the given hex string into bytes once, at construction; dataLength reports how many
 * bytes there are.
 */
package allatro.src.connection.command

import allatro.src.connection.bluetooth.own.ByteOperations

open class UDPCommand(data: String) {
    val data: ByteArray = ByteOperations.hexStringToByteArray(data)

    val dataLength: Int
        get() = data.size
}
