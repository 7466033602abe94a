/*
 * Owns one TCP socket to the machine and a receiver thread that splits incoming bytes into CR LF
 * terminated messages, decrypts them and passes them to TCPReceiveHandler. That handler shares
 * waitingQueue and responseQueue with the executor. executionState moves from UNINITIALIZED to
 * STARTING in start, to RUNNING when the receiver thread begins, and to CLOSING and CLOSED in
 * stop; a helper thread later returns it to UNINITIALIZED, and only then can start succeed again.
 * A soft stop keeps pending commands and unresolved entries, a hard stop clears them, and send
 * frames each command as a prefix byte, a freshly keyed encrypted payload and CR LF.
 */
package allatro.src.connection.wifi

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.command.WifiCommand
import allatro.src.connection.common.Progress
import allatro.src.connection.common.Status
import allatro.src.connection.errors.IllegalFrogException
import allatro.src.connection.errors.ParserException
import allatro.src.shared_model.CoffeeMachine

internal class TCPCommunicator(
    private val inetAddress: InetAddress,
    private val queue: CommandQueue,
    private val unresolved: Unresolved,
    private val waitingQueue: ArrayBlockingQueue<String>,
    private val responseQueue: ArrayBlockingQueue<String>,
    coffeeMachine: CoffeeMachine,
    applyStatus: (Status) -> Unit,
    applyProgress: (Progress) -> Unit,
    private val lock: ReentrantLock
) {

    /**
     * Assigned in start; closeSocket and send rely on start having set them.
     */
    private lateinit var socket: Socket
    private lateinit var reader: InputStream
    private lateinit var writer: DataOutputStream

    private lateinit var receiverThread: Thread

    private val executionState = AtomicInteger(EXECUTION_STATE_UNINITIALIZED)
    /**
     * Set by send for a command that expects the peer to close, so the IOException that follows
     * ends the connection with a soft stop; start resets it.
     */
    private val softStop = AtomicBoolean(false)

    private val tcpReceiveHandler =
        TCPReceiveHandler(
            waitingQueue,
            responseQueue,
            unresolved,
            coffeeMachine,
            applyStatus,
            applyProgress
        )

    fun stop() {
        stop(false)
    }

    /**
     * Acts only on a RUNNING communicator, so repeated or concurrent calls take effect once.
     */
    private fun stop(soft: Boolean = false) {
        if (executionState.compareAndSet(EXECUTION_STATE_RUNNING, EXECUTION_STATE_CLOSING)) {
            Logger.logAdvanced(TAG, "closing (soft: $soft)")
            closeSocket()
            tcpReceiveHandler.stop()

            // Hard stop: pending and unresolved commands are dropped.
            if (!soft) {
                queue.clear()
                unresolved.clear()
            }

            // The reset waits for the receiver thread to end plus 2 seconds; until then isReady is
            // false and start returns false.
            if (executionState.compareAndSet(EXECUTION_STATE_CLOSING, EXECUTION_STATE_CLOSED)) {
                Thread {
                    receiverThread.join()
                    Thread.sleep(2000)
                    Logger.logAdvanced(TAG, "closed")
                    executionState.set(EXECUTION_STATE_UNINITIALIZED)
                }.start()
            }
        }
    }

    private fun closeSocket() {
        try {
            socket.close()
            reader.close()
            writer.close()
        } catch (e: IOException) {
            // errors while closing are ignored
        }
    }

    private fun createThread(): Thread {
        return Thread {
            // The state becomes RUNNING only here, so isStarting stays true until this thread
            // runs, which is what the executor waits for.
            executionState.set(EXECUTION_STATE_RUNNING)
            // the bytes of the message being received, across reads
            val message = ByteArrayOutputStream()
            while (executionState.get() == EXECUTION_STATE_RUNNING) {
                try {
                    val buffer = ByteArray(MSS)
                    // A read may bring part of a message or several. Each message ends with CR LF,
                    // which its escaped bytes never hold, and is decrypted on its own.
                    val length = reader.read(buffer, 0, MSS)
                    if (length < 0) { // end of stream, the connection was closed
                        // A closed stream is a soft stop, so queued commands are kept for the next
                        // connection.
                        stop(true)
                    } else {
                        // For example, a read of A B CR LF C hands A B CR LF to handleResponse and
                        // keeps C for the next read.
                        for (index in 0 until length) {
                            message.write(buffer[index].toInt())
                            if (buffer[index] == '\n'.code.toByte()) {
                                val whole = message.toByteArray()
                                message.reset()
                                handleResponse(whole, whole.size)
                            }
                        }
                        Thread.yield()
                    }
                } catch (e: IllegalFrogException) {
                    // messages from an invalid frog are ignored
                } catch (e: IOException) {
                    // Any read failure ends the connection, softly only when the last sent command
                    // expected the close.
                    stop(softStop.get())
                }
            }
        }
    }

    /**
     * The whole message, CR LF included, is decrypted; a ParserException from the handler is only
     * logged and the message is dropped.
     */
    private fun handleResponse(buffer: ByteArray, len: Int) {
        val result = String(WifiCryptoUtil.decrypt(buffer, len))
        try {
            Logger.logAdvanced(TAG, "RECV: $result")
            tcpReceiveHandler.handle(result)
        } catch (e: ParserException) {
            Logger.logAdvanced(TAG, "could not parser this message")
        }
    }

    /**
     * Under the shared lock, stops softly only when no command is queued or unresolved, so both
     * checks and the stop happen while other holders of the lock wait.
     */
    fun connectionCloseIfPossible() {
        lock.withLock {
            if (queue.isEmpty() && unresolved.isEmpty()) {
                Logger.debug(TAG, "close connection because queue is empty")
                stop(true)
            }
        }
    }

    /**
     * False only during CLOSING and CLOSED, so the executor waits on this until a stop has fully
     * reset.
     */
    fun isReady() = executionState.get() == EXECUTION_STATE_RUNNING ||
            executionState.get() == EXECUTION_STATE_UNINITIALIZED ||
            executionState.get() == EXECUTION_STATE_STARTING

    fun isRunning() = executionState.get() == EXECUTION_STATE_RUNNING
    fun isStarting() = executionState.get() == EXECUTION_STATE_STARTING

    /**
     * Writes only while RUNNING and returns true only when the whole frame was flushed; execute
     * stops the connection on false.
     */
    fun send(command: WifiCommand<*>): Boolean {
        var sent = false
        if (executionState.get() == EXECUTION_STATE_RUNNING) {
            Logger.logAdvanced(TAG, "SEND (${command.priority.name}): ${String(command.data)}")
            if (command.expectConnectionClose()) {
                softStop.set(true)
            }

            try {
                // Each message is encrypted with a new key from getNewKey.
                val encrypted = WifiCryptoUtil.transformBytes(command.data, WifiCryptoUtil.getNewKey())
                writer.write(42) // message prefix
                writer.write(encrypted)
                writer.write('\r'.code)
                writer.write('\n'.code)
                writer.flush()
                sent = true
            } catch (e: NullPointerException) {
                Logger.logAdvanced(TAG, "connection closed by coffee machine while sending")
            } catch (e: SocketException) {
                e.printStackTrace()
            }
        }
        return sent
    }

    /**
     * Succeeds only from UNINITIALIZED: it clears leftover response and waiting entries, opens the
     * socket and starts the receiver, while a failed connect returns the state to UNINITIALIZED
     * and gives false.
     */
    fun start(): Boolean {
        if (executionState.compareAndSet(
                EXECUTION_STATE_UNINITIALIZED,
                EXECUTION_STATE_STARTING
            )
        ) {
            responseQueue.clear()
            waitingQueue.clear()
            softStop.set(false)

            try {
                socket = Socket(inetAddress, PORT)
                reader = socket.getInputStream()
                writer = DataOutputStream(BufferedOutputStream(socket.getOutputStream()))
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.logAdvanced(TAG, "could not connect to frog")
                executionState.set(EXECUTION_STATE_UNINITIALIZED)
                // connection can not be established
                return false
            }

            receiverThread = createThread()
            // Thread.MAX_PRIORITY is 10, so the receiver runs at priority 7.
            receiverThread.priority = Thread.MAX_PRIORITY - 3
            receiverThread.start()
            Logger.logAdvanced(TAG, "started")
            // connection established
            return true
        }
        return false
    }

    companion object {
        const val PORT = 51515
        /**
         * Size in bytes of the buffer for each read.
         */
        const val MSS = 1500

        private const val EXECUTION_STATE_UNINITIALIZED = 0
        private const val EXECUTION_STATE_STARTING = 1
        private const val EXECUTION_STATE_RUNNING = 2
        private const val EXECUTION_STATE_CLOSING = 3
        private const val EXECUTION_STATE_CLOSED = 4

        private const val TAG = "TCPCommunicator"
    }
}
