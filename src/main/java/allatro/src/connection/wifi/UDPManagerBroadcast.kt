/*
 * Performs broadcast discovery: a scan command is sent repeatedly to broadcast addresses, and each
 * valid reply is reported to ScanManager as a found machine. The socket binds PORT with broadcast
 * enabled, so it sends and receives on that port. getBroadcastAddresses picks the targets, either
 * from a system property override or from suitable local network interfaces.
 */
package allatro.src.connection.wifi

import ch.zenrizo.joe.BuildConfig
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.command.UDPCommandScan
import allatro.src.connection.common.ScanManager

class UDPManagerBroadcast(inetAddresses: List<InetAddress>, sendInterval: Long) :
    UDPManager(inetAddresses, sendInterval) {
    override val command: UDPCommandScan = UDPCommandScan()

    @Throws(SocketException::class)
    override fun createSocket(): DatagramSocket {
        // If PORT is already bound this throws SocketException, and UDPManager.start then returns
        // false.
        return DatagramSocket(PORT).also {
            it.broadcast = true
        }
    }

    override fun handleResponse(packet: DatagramPacket) {
        val data = packet.data
        val senderAddress = packet.address
        // buildWifiFrog receives the whole MSS-sized buffer and the sender address; packet.length
        // is not passed.
        val frog = WifiFrog.buildWifiFrog(data, senderAddress)
        Logger.logAdvanced(TAG, frog.allStatus)
        // Invalid frames are only logged.
        if (!frog.isInvalid)
            ScanManager.instance.foundMachine(frog)
    }

    companion object {
        private const val TAG: String = "UDPManagerBroadcast"

        fun getBroadcastAddresses(): List<InetAddress> {
            // setting: -Dallatro.udp.broadcast=127.0.0.1 sends discovery there instead of the interfaces' broadcast
            System.getProperty("allatro.udp.broadcast")?.let { return listOf(InetAddress.getByName(it)) }
            var iface: NetworkInterface? = null
            val interfaceEnumeration: Enumeration<NetworkInterface>? = try {
                NetworkInterface.getNetworkInterfaces()
            } catch (ignored: NullPointerException) {
                // treated like having no interfaces
                null
            }

            // An empty list makes send loop over no addresses, so discovery sends nothing.
            if (interfaceEnumeration == null)
                return emptyList()

            val ret: MutableList<InetAddress> = ArrayList()

            while (interfaceEnumeration.hasMoreElements()) {
                iface = interfaceEnumeration.nextElement()
                iface?.let {
                    Logger.debug(
                        TAG,
                        "Currently trying interface: ${it.name}"
                    )
                    // "docker0", "br0" and "veth1" are skipped by name, while "eth0" and "wlan0"
                    // can pass if they are up, non-loopback, non-virtual and multicast-capable.
                    if (it.isUp && !it.isLoopback && !it.isVirtual &&
                        !(it.name.startsWith("veth") || it.name.startsWith("br") || it.name.contains("docker")) &&
                        it.supportsMulticast()
                    ) {
                        for (interfaceAddress in it.interfaceAddresses) {
                            // InterfaceAddress.getBroadcast is null for IPv6, so only IPv4
                            // addresses qualify here.
                            if (interfaceAddress.address != null && interfaceAddress.broadcast != null) {
                                Logger.debug(
                                    TAG,
                                    "Broadcast-Address: ${interfaceAddress.broadcast}"
                                )
                                // With IS_POS, every qualifying address is collected. eth*
                                // addresses are appended and all others are inserted at the front,
                                // so non-eth addresses come first, in reverse discovery order.
                                // Without IS_POS, the first qualifying address is returned alone.
                                if (BuildConfig.IS_POS) {
                                    if (it.name.startsWith("eth"))
                                        ret.add(interfaceAddress.broadcast)
                                    else
                                        ret.add(0, interfaceAddress.broadcast)
                                    continue
                                } else {
                                    return listOf(interfaceAddress.broadcast)
                                }
                            }
                        }
                    }
                }
            }
            // This line is reached with IS_POS, or when no interface qualified; in the second case
            // the list is empty.
            return ret.toList()
        }

    }

}
