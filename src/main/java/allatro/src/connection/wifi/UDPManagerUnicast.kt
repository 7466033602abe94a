package allatro.src.connection.wifi

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Timer
import java.util.TimerTask
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.command.UDPCommandStatus
import allatro.src.connection.common.Connection
import allatro.src.connection.parser.ProgressParser
import allatro.src.connection.parser.StatusParser

/**
 * Deals with receiving and sending UDP commands in unicast mode
 * Starts with keep alive on application level, which disconnects after 30s without a udp response
 */
class UDPManagerUnicast(inetAddress: InetAddress, sendInterval: Long, private val frog: WifiFrog) :
    UDPManager(inetAddress, sendInterval) {
    override val command = UDPCommandStatus(inetAddress)

    var timer: Timer? = null

    override fun createSocket(): DatagramSocket {
        return DatagramSocket()
    }

    override fun handleResponse(packet: DatagramPacket) {
        timer?.cancel()
        timer = null

        frog.updateFrogStatus(packet.data)
        val logString = frog.allStatus
        Logger.logAdvanced(TAG, logString)
        frog.busyStateFlow.value = !frog.tcpManager.isTCPRunning() && (frog.busy || frog.isProgressAndNotStatus)
        if( frog.isProgressAndNotStatus ) {
            val parser = ProgressParser(null, frog.coffeeMachine, frog.updateProgress)
            frog.updateProgress( parser.parse(logString) )
        } else {
            val parser = StatusParser(null, frog.coffeeMachine, frog.updateStatus)
            frog.updateStatus( parser.parse(logString) )
        }
    }

    override fun send(): Boolean {
        if (timer == null) {
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        Logger.logAdvanced(TAG, "Disconnect from WiFi Frog now ${frog.uniqueName}");
                        // we disconnect the frog based on its unique name, not on the instance
                        if( Connection.frog?.uniqueName == frog.uniqueName ) {
                            Connection.disconnect()
                        }
                    }
                }, TIMEOUT)
            }
        }

        return super.send()
    }

    override fun stop() {
        timer?.cancel()
        timer = null

        super.stop()
    }

    companion object {
        private const val TAG = "UDPManagerUnicast"
        // timeout for unicast connection, after 30s without a udp response the frog is disconnected
        private const val TIMEOUT: Long = 30000
    }
}
