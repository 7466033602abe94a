/*
 * Pairs a Wi-Fi command with an offset and a mutable packet counter.
 */
package allatro.src.connection.command

data class PacketSent(val offset: Int, var packetCounter: Int, val command: WifiCommand<Int>)
