/*
 * Builds a UDP command from a fixed hex prefix, the address's raw bytes in hex, and a fixed hex
 * suffix.
 */
package allatro.src.connection.command

import java.net.InetAddress
import allatro.src.connection.bluetooth.own.ByteOperations

class UDPCommandStatus (inetAddress: InetAddress)
    : UDPCommand("0010A5F3" + ByteOperations.byteArrayToHexString(inetAddress.address) + "0000000000000000")
