/*
 * Handles replies to UDP status commands during onboarding: each packet is parsed into a WifiFrog
 * with its sender address, and on success the frog's status is logged, passed to
 * Connection.connect, and stop() is called. A packet that raises IllegalFrogException is printed
 * and dropped, so listening goes on.
 */
package allatro.src.connection.wifi

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.command.UDPCommandStatus
import allatro.src.connection.common.Connection
import allatro.src.connection.errors.IllegalFrogException

class UDPManagerOnboarding(inetAddress: InetAddress, sendInterval: Long) :
    UDPManager(inetAddress, sendInterval) {
    override val command = UDPCommandStatus(inetAddress)

    override fun createSocket(): DatagramSocket {
        // Binds to any free local port.
        return DatagramSocket()
    }

    override fun handleResponse(packet: DatagramPacket) {
        // if the response comes from a valid frog, we connect it
        try {
            val frog = WifiFrog.buildWifiFrog(packet.data, packet.address)
            Logger.logAdvanced(TAG, frog.allStatus)
            Connection.connect(frog)
            stop()
        } catch (ignore: IllegalFrogException) {
            ignore.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "UDPManagerOnboarding"
    }

}
