/*
 * Manages one Bluetooth RFCOMM link to a device and a queue of byte commands that go out one at a
 * time. connect starts a ConnectThread that opens the socket off the caller's thread; on success
 * it hands the socket to connected, which starts a ConnectedThread that sends any queued command
 * and then reads replies in a loop. Each reply is decoded and matched against the command names,
 * and the match either removes the queue head or counts a retry before the next send. mState moves
 * from NONE to CONNECTING to CONNECTED and back to NONE on failure, loss or stop, and some of
 * these changes are reported through the callback.
 */
package ch.zenrizo.joe.fragments.connection.onboarding

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import ch.zenrizo.joe.fragments.connection.view_model.OnBoardingEnum
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import allatro.src.connection.bluetooth.BluetoothClassicCrypt
import allatro.src.connection.bluetooth.interfaces.Logger
import kotlin.Pair

class BluetoothV2Service(callback: BluetoothServiceInterface?) {
    private val mAdapter: BluetoothAdapter

    companion object {
        private val TAG = BluetoothV2Service::class.java.canonicalName
        private val JURA_UUID_SECURE =
            UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")
        const val STATE_NONE = 0
        const val STATE_CONNECTING = 1
        const val STATE_CONNECTED = 2
    }

    private var connectThread: ConnectThread? = null
    private var connectedThread: ConnectedThread? = null
    /**
     * The worker threads' constructors and the failure paths set this; the reading loop runs only
     * while it stays STATE_CONNECTED, and reads lock on the service.
     */
    var mState: Int = STATE_NONE
        @Synchronized get
    private var mCallback: BluetoothServiceInterface?

    init {
        mAdapter = BluetoothAdapter.getDefaultAdapter()
        this.mCallback = callback
        this.mState = STATE_NONE
    }

    /**
     * Each entry pairs a command with its encoded bytes. The head stays queued while it is in
     * flight and only checkResponse removes it, so a retry resends the same bytes.
     */
    private var queueCommands: Queue<kotlin.Pair<BluetoothV2CommandsEnum, ByteArray>> =
        LinkedList<kotlin.Pair<BluetoothV2CommandsEnum, ByteArray>>()
    private var isWaitingForCommand = false
    /**
     * Counts replies in a row for the current head that matched no command; it resets when the
     * head is removed.
     */
    private var numberOfTries = 0
    /**
     * Cancels both worker threads without changing mState; connectionFailed and connectionLost
     * reset the state before they call this.
     */
    @Synchronized
    fun start() {
        Logger.logAdvanced(TAG, "start service...")
        if (connectThread != null) {
            connectThread?.cancel()
            connectThread = null
        }
        if (connectedThread != null) {
            connectedThread?.cancel()
            connectedThread = null
        }
    }

    /**
     * A pending ConnectThread is cancelled only while connecting, but any live ConnectedThread is
     * always closed, so one connection at a time serves the queue. The new ConnectThread sets
     * STATE_CONNECTING in its constructor, before start.
     */
    @Synchronized
    fun connect(
        device: BluetoothDevice,
        secure: Boolean,
    ) {
        Logger.logAdvanced(TAG, "connect to: $device")
        if (mState == STATE_CONNECTING) {
            if (connectThread != null) {
                connectThread?.cancel()
                connectThread = null
            }
        }
        if (connectedThread != null) {
            connectedThread?.cancel()
            connectedThread = null
        }
        connectThread = ConnectThread(device, secure)
        connectThread?.start()
    }

    /**
     * Called from ConnectThread.run once the socket is open; cancelling both threads first leaves
     * a single reader.
     */
    @Synchronized
    fun connected(
        socket: BluetoothSocket?,
        device: BluetoothDevice?,
        socketType: String,
    ) {
        Logger.logAdvanced(TAG, "connected, socket type: $socketType")
        if (connectThread != null) {
            connectThread?.cancel()
            connectThread = null
        }
        if (connectedThread != null) {
            connectedThread?.cancel()
            connectedThread = null
        }
        if (socket != null) {
            connectedThread = ConnectedThread(socket, socketType)
            connectedThread?.start()
        } else {
            Logger.logAdvanced(TAG, "Socket is null")
        }
    }

    /**
     * Closing the sockets makes a blocked read in ConnectedThread throw, which ends its loop.
     */
    @Synchronized
    fun stop() {
        Logger.logAdvanced(TAG, "stop service...")
        if (connectThread != null) {
            connectThread?.cancel()
            connectThread = null
        }
        if (connectedThread != null) {
            connectedThread?.cancel()
            connectedThread = null
        }
        mState = STATE_NONE
    }

    /**
     * A null content is encoded as an empty string. The command is only appended here; nextCommand
     * decides whether it is written now.
     */
    fun sendCommand(command: BluetoothV2CommandsEnum, content: String? = null) {
        Logger.debug(TAG, "add command: ${command} to queue ${queueCommands?.size}")
        queueCommands?.add(Pair(command, command.getCommandByteArray(content ?: "")))
        nextCommand()
    }

    fun nextCommand() {
        // if not waiting and queue not empty
        if (!isWaitingForCommand && !queueCommands.isNullOrEmpty()) {
            // Set before writing so that only one command is in flight. Later sendCommand calls
            // only enqueue until checkResponse clears the flag, or until the write finds no
            // connection; the connected thread then sends the head once it runs.
            isWaitingForCommand = true
            // write returns false when there is no connection, which clears the flag so a later
            // nextCommand, such as the one at the start of ConnectedThread.run, can send the head
            // again.
            queueCommands?.element()?.second?.let { isWaitingForCommand = write(it) }
        }
    }
    /**
     * State and thread are read together under the lock, but the write itself happens outside it,
     * so a slow stream does not hold up the synchronized lifecycle methods. The result tells only
     * whether a connected thread was found.
     */
    private fun write(out: ByteArray): Boolean {
        val thread: ConnectedThread?
        synchronized(this) {
            if (mState != STATE_CONNECTED) return false
            thread = connectedThread
        }
        thread?.write(out)
        return thread != null
    }

    /**
     * Resets the state, reports the failure to the callback, and cancels any remaining threads
     * through start.
     */
    private fun connectionFailed() {
        mState = STATE_NONE
        mCallback?.onStateChanged(OnBoardingEnum.CONNECTED_TO_BLUETOOTH_FAILED)
        this@BluetoothV2Service.start()
    }

    /**
     * Unlike connectionFailed, this sends no callback.
     */
    private fun connectionLost() {
        mState = STATE_NONE
        this@BluetoothV2Service.start()
    }

    private inner class ConnectThread(private val mmDevice: BluetoothDevice, secure: Boolean) : Thread() {
        private val mSocket: BluetoothSocket?
        private val mSocketType: String
        /**
         * If socket creation throws, the failure is only logged and mSocket stays null.
         */
        init {
            var tmp: BluetoothSocket? = null
            mSocketType = if (secure) "Secure" else "Insecure"
            // Get a BluetoothSocket for a connection with the
            // given BluetoothDevice
            try {
                tmp = if (secure) {
                    mmDevice.createRfcommSocketToServiceRecord(JURA_UUID_SECURE)
                } else {
                    mmDevice.createInsecureRfcommSocketToServiceRecord(JURA_UUID_SECURE)
                }
            } catch (e: IOException) {
                Logger.logAdvanced(TAG, "Socket Type: " + mSocketType + "create() failed " + e.printStackTrace())
            }
            mSocket = tmp
            mState = STATE_CONNECTING
        }

        override fun run() {
            Logger.logAdvanced(TAG,"BEGIN mConnectThread SocketType:$mSocketType")
            name = "ConnectThread$mSocketType"

            // Always cancel discovery before connecting
            mAdapter.cancelDiscovery()

            // Make a connection to the BluetoothSocket
            try { // This is a blocking call and will only return on a
                // successful connection or an exception
                mSocket?.connect()
            } catch (e: IOException) {
                // The failed socket is closed here before connectionFailed runs start.
                try {
                    mSocket?.close()
                } catch (e2: IOException) {
                    Logger.logAdvanced(TAG, "unable to close() " + mSocketType + " socket during connection failure " + e2.printStackTrace())
                }
                // Report the failure and reset the service
                connectionFailed()
                return
            } catch (e: Exception) {
                Logger.logAdvanced(TAG, "Generic exception: " + e.printStackTrace())
                // Not connected either, such as without the permission to connect
                cancel()
                connectionFailed()
                return
            }

            // Reset the ConnectThread because we're done
            synchronized(this@BluetoothV2Service) { connectThread = null }

            // Start the connected thread
            connected(mSocket, mmDevice, mSocketType)
        }

        fun cancel() {
            try {
                mSocket?.close()
            } catch (e: IOException) {
                Logger.logAdvanced(TAG, "close() of connect " + mSocketType + " socket failed " + e.printStackTrace())
            }
        }

    }
    private inner class ConnectedThread(
        private val mSocket: BluetoothSocket,
        socketType: String,
    ) : Thread() {


        private val mmInStream: InputStream?
        private val mmOutStream: OutputStream?

        init {
            Logger.debug(TAG, "create ConnectedThread: $socketType")
            var tmpIn: InputStream? = null
            var tmpOut: OutputStream? = null

            // Get the BluetoothSocket input and output streams
            try {
                tmpIn = mSocket.inputStream
                tmpOut = mSocket.outputStream
            } catch (e: IOException) {
                Logger.logAdvanced(TAG, "temp sockets not created " + e.printStackTrace())
            }
            mmInStream = tmpIn
            mmOutStream = tmpOut
            // Building this thread marks the service connected and notifies the callback before
            // run starts reading.
            mState = STATE_CONNECTED
            mCallback?.onStateChanged(OnBoardingEnum.CONNECTED_TO_COFFEE_MACHINE_STEP)
        }

        override fun run() {
            Logger.logAdvanced(TAG, "BEGIN ConnectedThread")
            // commands queued before the connection stood go now
            nextCommand()
            // Each read takes up to 1024 bytes and is decoded and checked on its own, so data
            // split across reads is handled as separate replies.
            val buffer = ByteArray(1024)
            var bytes: Int
            // Keep listening to the InputStream while connected
            while (mState == STATE_CONNECTED) {
                try {
                    // Read from the InputStream
                    mmInStream?.let {
                        bytes = it.read(buffer)
                        Logger.logAdvanced(TAG, "decoded response: ${decodeMessage(buffer, bytes)}")
                    }
                } catch (e: IOException) {
                    Logger.logAdvanced(TAG, "disconnected " + e.printStackTrace())
                    // connectionLost resets the state and cancels the threads; break then ends the
                    // loop.
                    connectionLost()
                    break
                }
            }
        }

        /**
         * Passes the buffer and the read count to transformBytes, then hands the resulting text to
         * checkResponse.
         */
        fun decodeMessage(
            buffer: ByteArray,
            sizeBuffer: Int,
        ) {
            val decoded = try {
                BluetoothClassicCrypt.transformBytes(buffer, sizeBuffer)
            } catch (e: RuntimeException) {
                // a truncated packet (too short to slice or decrypt) counts as a reply that matches no command
                checkResponse("")
                return
            }
            // Drops the last two decoded bytes before building the string. A decoded result
            // shorter than two bytes gives an empty string, a reply that matches no command.
            val valueString = String(decoded, 0, maxOf(decoded.size - 2, 0))
            checkResponse(valueString)
        }

        /**
         * Runs on the reading thread. Every command whose name appears in the reply, ignoring
         * case, is reported, so one reply can fire several callbacks. Example: with numberOfTries
         * at 2, a third unmatched reply drops the head and sets the count back to 0, while a
         * matching reply drops it at once. Either way the flag is cleared and nextCommand sends
         * the next head, or the same one on a retry.
         */
        private fun checkResponse(valueString: String) {
            var successResponse = false
            // The "\r\n" suffix is removed before the trailing comma, so a reply ending in ",\r\n"
            // loses both.
            val response = valueString.removeSuffix("\r\n").removeSuffix(",")
            for (command in BluetoothV2CommandsEnum.values()) {
                if (response?.contains(command.command, true) == true) {
                    successResponse = true
                    Logger.debug(TAG, "Success command response received : ${command.command}")
                    mCallback?.onCommandReceived(command)
                }
            }
            if (!successResponse) {
                Logger.debug(TAG, "Something wrong with the response what try again")
                numberOfTries++
                if (numberOfTries >= 3) {
                    queueCommands?.
                    poll()
                    numberOfTries = 0
                }
            } else {
                Logger.debug(TAG, "successResponse true call nextCommand")
                queueCommands?.
                poll()
                numberOfTries = 0
            }
            isWaitingForCommand = false
            nextCommand()
        }

        /**
         * Write errors are only logged and are not passed back to the queue logic.
         */
        fun write(buffer: ByteArray) {
            try {
                mmOutStream?.write(buffer)
            } catch (e: IOException) {
                Logger.logAdvanced(TAG, "Exception during write " + e.printStackTrace())
            }
        }

        /**
         * Closing the socket also unblocks a pending read in run, which then ends through
         * connectionLost.
         */
        fun cancel() {
            try {
                mSocket.close()
            } catch (e: IOException) {
                Logger.logAdvanced(TAG, "close() of connect socket failed " + e.printStackTrace())
            }
        }
    }

}
