/*
 * Mutable pair of read bytes and the command they came from, both nullable.
 */
package allatro.src.connection.bluetooth.model

class PModeReadEmit(
    var data: ByteArray?,
    var bleCommand: BleCommand<*, *>?
)
