/*
 * Receives a UUID, raw bytes and the command they relate to.
 */
package allatro.src.connection.bluetooth

import java.util.UUID

import allatro.src.connection.bluetooth.model.BleCommand

interface ResponseParser {
    fun parse(uuid: UUID, data: ByteArray, command: BleCommand<*, *>)
}
