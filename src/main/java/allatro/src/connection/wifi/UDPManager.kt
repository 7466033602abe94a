/*
 * Base for a UDP exchange that sends the subclass's command to every address on a fixed interval
 * and passes each received datagram to the subclass. start creates the socket and a receiver
 * thread. That thread schedules the periodic send on a timer and then blocks on receive while the
 * state stays running. stop closes the socket to unblock receive, and a helper thread joins the
 * receiver before the state returns to 0, so start is refused until the old receiver has exited. A
 * failed send or a receive IOException triggers stop.
 */
package allatro.src.connection.wifi

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.command.UDPCommand
import allatro.src.connection.common.Connection
import allatro.src.connection.errors.IllegalFrogException

abstract class UDPManager {
    /**
     * Because of the null-safe calls, send and receive do nothing when no socket was created.
     */
    protected var socket: DatagramSocket? = null
    private var receiverThread: Thread? = null
    // 0 = stopped, 2 = running, 3 = stop requested, 4 = stopping
    private val executionState = AtomicInteger(0)
    protected abstract val command: UDPCommand
    /**
     * The single-address constructor wraps its argument in a one-element list, and every send
     * iterates this list.
     */
    private var inetAddresses: List<InetAddress>
    private var sendInterval: Long

    constructor(inetAddress: InetAddress, sendInterval: Long) {
        this.inetAddresses = listOf(inetAddress)
        this.sendInterval = sendInterval
    }

    constructor(inetAddresses: List<InetAddress>, sendInterval: Long) {
        this.inetAddresses = inetAddresses
        this.sendInterval = sendInterval
    }

    @Suppress("unused")
    private val inetAddress: InetAddress
        get() = inetAddresses.first()

    @Throws(SocketException::class)
    protected abstract fun createSocket(): DatagramSocket

    protected open fun send(): Boolean {
        // Each byte is logged as two uppercase hex digits, so 0x0A, 0xFF becomes "0AFF".
        Logger.logAdvanced(TAG, "SEND: " + command.data.joinToString("") { String.format("%02X", it) })
        try {
            // The first exception skips the remaining addresses, disconnects Connection and
            // returns false.
            for (inetAddress in inetAddresses) {
                socket?.send(DatagramPacket(command.data, command.dataLength, inetAddress, PORT))
            }
        } catch (e: SocketException) {
            Logger.logAdvanced(TAG, "UDP send error $e")
            Connection.disconnect()
            return false
        } catch (e: IOException) {
            Logger.logAdvanced(TAG, "UDP send error $e")
            Connection.disconnect()
            return false
        }
        return true
    }

    @Suppress("KotlinConstantConditions")
    private fun createThread(): Thread {
        return Thread {
            // Timer(false) runs on a non-daemon thread. It starts sending immediately, repeats
            // every sendInterval ms, and is cancelled only after the receive loop ends.
            val timer = Timer(false)
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    if (!send()) this@UDPManager.stop()
                }
            }, 0, sendInterval)

            // After stop closes the socket, receive throws. That calls stop again, which does
            // nothing, and the loop then sees state 3 and exits.
            while (executionState.get() == 2) {
                // A new buffer is allocated each pass, so the packet handed to handleResponse is
                // never overwritten by the next receive.
                val receiverBuffer = ByteArray(MSS)
                val receiverPacket = DatagramPacket(receiverBuffer, receiverBuffer.size)
                try {
                    socket?.receive(receiverPacket)
                    handleResponse(receiverPacket)
                    Thread.yield()
                } catch (e: IllegalFrogException) {
                    Logger.logAdvanced(TAG, "IllegalFrog: " + e.message)
                } catch (e: IOException) {
                    this@UDPManager.stop()
                }
            }
            timer.cancel()
            Logger.logAdvanced(TAG, "Timer cancel called!")
        }
    }

    protected abstract fun handleResponse(packet: DatagramPacket)

    fun start(): Boolean {
        var started = false
        // Any exception from createSocket or from creating the thread leaves started false and
        // resets the state, so start can be called again.
        if (executionState.compareAndSet(0, 2)) {
            try {
                socket = createSocket()
                receiverThread = createThread()
                // Priority 7 is above Thread.NORM_PRIORITY (5).
                receiverThread!!.setPriority(7)
                receiverThread!!.start()
                Logger.logAdvanced(TAG, "started")
                started = true
            } catch (e: Exception) {
                Logger.debug(TAG, "failed to start: " + e.cause + " -- " + e.message)
                executionState.set(0)
            }
        }
        return started
    }

    open fun stop() {
        if (executionState.compareAndSet(2, 3)) {
            Logger.logAdvanced(TAG, "closing")
            socket?.close()
            // Joining on a separate thread keeps stop from blocking its caller. It also lets stop
            // run on the receiver or timer thread without the receiver joining itself.
            Thread { waitForReceiverToStop() }.start()
        }
    }

    private fun waitForReceiverToStop() {
        if (executionState.compareAndSet(3, 4)) {
            receiverThread?.let {
                it.join()
                Logger.logAdvanced(TAG, "closed")
                executionState.set(0)
            }
        }
    }

    companion object {
        private const val TAG: String = "UDPManager"
        const val PORT: Int = 51515
        const val MSS: Int = 1500
    }
}
