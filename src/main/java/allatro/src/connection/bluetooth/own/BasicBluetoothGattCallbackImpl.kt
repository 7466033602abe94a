/*
 * Runs a one-command-at-a-time queue over a GATT connection and turns the asynchronous GATT
 * callbacks into flags on the command being run. Callers add commands to a priority queue with
 * enqueueCommand, and startQueueHandler starts a worker thread that takes each command, asks for a
 * connection if needed, issues the read, write or descriptor write, then waits on lock until a
 * callback marks the command successful, cancelled or stopped, or a timeout fires. Every callback
 * synchronizes on the same lock, updates currentCommand through applyReadOrWriteStatusToCommand or
 * applyConnectionStatusToCommand, and then notifies the waiting worker. The connection flags
 * (connected, firstConnection, servicesDiscovered, closing, handlerLooping) decide whether the
 * worker starts, reconnects or stops. setBluetoothGatt has to run before the worker reaches its
 * first command, because with no gatt the worker puts the command back and ends.
 */
package allatro.src.connection.bluetooth.own

import ch.zenrizo.joe.BuildConfig
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.BlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.BluetoothConnector
import allatro.src.connection.bluetooth.CryptoUtil
import allatro.src.connection.bluetooth.helper.FrogUpdateHelper
import allatro.src.connection.bluetooth.interfaces.BluetoothGatt
import allatro.src.connection.bluetooth.interfaces.BluetoothGatt.GATT_FAILURE
import allatro.src.connection.bluetooth.interfaces.BluetoothGatt.GATT_SUCCESS
import allatro.src.connection.bluetooth.interfaces.BluetoothGattCharacteristic
import allatro.src.connection.bluetooth.interfaces.BluetoothGattDescriptor
import allatro.src.connection.bluetooth.interfaces.BluetoothProfile.STATE_CONNECTED
import allatro.src.connection.bluetooth.interfaces.BluetoothProfile.STATE_DISCONNECTED
import allatro.src.connection.bluetooth.interfaces.IBluetoothDevice
import allatro.src.connection.bluetooth.interfaces.IBluetoothGatt
import allatro.src.connection.bluetooth.interfaces.IBluetoothGattCallback
import allatro.src.connection.bluetooth.interfaces.IBluetoothGattCharacteristic
import allatro.src.connection.bluetooth.interfaces.IBluetoothGattDescriptor
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.bluetooth.own.ByteOperations.byteArrayToHexString
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.enums.ConnectionState
import allatro.src.connection.errors.BluetoothConnectionException
import allatro.src.connection.errors.ParserException
import allatro.src.shared_model.ConnectionSetupState

/**
 * Subclasses supply characteristicToString for log text and may override startQueueHandler and
 * onTimeout. frog supplies the key used to transform payloads, the status flow that gates
 * commands, and the setup flow that receives PIN results.
 */
abstract class BasicBluetoothGattCallbackImpl(protected val frog: Frog) : IBluetoothGattCallback {
    /**
     * Set by setBluetoothGatt and cleared only by close when no link is up. If it is null when the
     * worker needs a connection, the worker requeues its command and stops.
     */
    private var bluetoothGatt: IBluetoothGatt? = null
    /**
     * True while the worker loop should keep running. stopPolling clears it and pushes
     * wakeUpCommand, so that a worker blocked in take() receives something and rechecks this flag.
     */
    private var handlerLooping = false
    /**
     * Once close sets it, nothing here resets it. The worker loop then exits, and a later
     * successful disconnect callback closes the gatt.
     */
    private var closing = false
    /**
     * Mirrors the last newState from onConnectionStateChange. close uses it to choose between
     * disconnect and close, and the worker uses it to decide whether to call connect and whether
     * to wait for the link.
     */
    private var connected = false
    private val advancedLog = true
    /**
     * SimpleDateFormat is not thread-safe, so logAdvanced formats under a lock on this instance;
     * the worker thread and the callbacks both log.
     */
    private val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss:SSS", Locale.getDefault())

    /**
     * Filled in onDescriptorWrite with every descriptor UUID that got a write callback, whatever
     * its status.
     */
    private val descriptorList = HashMap<UUID, Boolean>()
    /**
     * Used as a plain monitor with synchronized and Object wait/notify rather than through
     * lock()/unlock(). The worker waits on it while a command is in flight, and each callback
     * notifies it after changing state.
     */
    protected val lock: Lock = ReentrantLock()
    /**
     * While set, enqueueCommand reports an error on each new command. A later successful discovery
     * clears it.
     */
    private var serviceDiscoveryFailed = false
    private var servicesDiscovered = false
    /**
     * When set, onCharacteristicRead returns before parsing, updating the status or notifying, so
     * read data is dropped.
     */
    protected var stoppingForBootloader = false
    /**
     * Stays true until the first connection cycle ends. It decides whether a connect starts
     * service discovery and how disconnects and status 133 are handled.
     */
    private var firstConnection = true
    /**
     * When true, writeToGattService stamps frog.key into the payload and transforms it with
     * CryptoUtil before sending.
     */
    var encrypt = true
    /**
     * The command the worker is running, whose flags the callbacks change. It stays set after the
     * command ends, so a late callback still updates the last command run.
     */
    private var currentCommand: BleCommand<*, *>? = null

    /**
     * Ordered by BleCommandQueueComparator using frog. 11 is only the initial capacity, because
     * PriorityBlockingQueue grows without bound. take() blocks the worker while the queue is
     * empty.
     */
    private val commandQueue: BlockingQueue<BleCommand<*, *>> =
        PriorityBlockingQueue(
            11,
            BleCommandQueueComparator(
                frog
            )
        )

    /**
     * Sentinel that the worker compares by identity and skips; it only serves to unblock take().
     */
    private val wakeUpCommand = BleCommand<Any, Any>(BleCommand.READ_MODE, UUID(0L, 0L), UUID(0L, 0L), null)

    /**
     * Counts writes sent without response. The worker waits on lock with no timeout while the
     * count equals MAX_BURST_VAL, so anything that lowers it has to notify lock for the worker to
     * continue.
     */
    protected var burstCounter = AtomicInteger(0)

    /**
     * Gives a readable name for a characteristic UUID; in this class it is used only in log text.
     */
    internal abstract fun characteristicToString(uuid: UUID) : String

    /**
     * Drops the pending commands without calling onError on them. The running command is not
     * affected.
     */
    fun clearQueue(){
        commandQueue.clear()
    }

    /**
     * Builds a command from raw parts and always adds it to the queue. If service discovery has
     * failed, onError is also called on it at once. Returns the same instance that was queued.
     */
    fun <T, S> enqueueCommand(mode: Int, service: UUID, characteristic: UUID, data: ByteArray?): BleCommand<T, S> {
        logAdvanced("---> ENQUEUE_COMMAND2: " +
                if (data != null){ ByteOperations.byteArrayToHexString(data) } else "null")

        val bleCommand = BleCommand<T, S>(mode, service, characteristic, data)
        commandQueue.add(bleCommand)

        if (serviceDiscoveryFailed){
            bleCommand.onError(Exception("Service discovery failed!"))
        }

        return bleCommand
    }

    /**
     * Queues a prebuilt command, or, when service discovery has failed, reports the error instead
     * of queueing it. The same instance is returned either way.
     */
    fun <T, S> enqueueCommand(bleCommand: BleCommand<T, S>): BleCommand<T, S> {
        logAdvanced("---> ENQUEUE_COMMAND1: " +
                if (bleCommand.data != null) {ByteOperations.byteArrayToHexString(bleCommand.data!!)} else {"null"})
        if (serviceDiscoveryFailed){
            bleCommand.onError(Exception("Service discovery failed!"))
        } else {
            commandQueue.add(bleCommand)
        }
        return bleCommand
    }

    /**
     * The running command's priority wins, then the head of the queue, then PRIORITY_EMPTY.
     * currentCommand stays set after a command ends, so once any command has run, its priority is
     * returned ahead of the queue head.
     */
    fun getHighestPriorityInQueue(): Int{
        val first: BleCommand<*, *>? = commandQueue.peek()

        return currentCommand?.priority ?: first?.priority ?: BleCommand.PRIORITY_EMPTY
    }

    /**
     * advancedLog is fixed to true, so every message goes to the debug log and is also emitted,
     * with a timestamp, to advancedLogSubject.
     */
    protected fun logAdvanced(message: String) {
        if (advancedLog) Logger.debug(TAG, message)
        Subjects.advancedLogSubject.onNext(synchronized(simpleDateFormat) { simpleDateFormat.format(Date()) } + " + <=> " + message + "\n")
    }

    /**
     * Adds the sentinel only when the queue is empty. If commands are waiting, take() returns a
     * real one instead; the connect wait, the send and the response wait are all guarded by
     * handlerLooping, so that command is dequeued but not sent, and the loop then ends.
     */
    fun stopPolling(){
        handlerLooping = false
        if (commandQueue.isEmpty()) commandQueue.add(wakeUpCommand)
        Logger.debug(TAG, "Set handler looping to false")
    }

    /**
     * Marks closing, stops the worker and publishes DISCONNECTED before touching the gatt. When a
     * link is up it only asks to disconnect, and the later successful STATE_DISCONNECTED callback
     * sees closing and closes the gatt. Otherwise it closes the gatt at once and drops the
     * reference.
     */
    fun close() {
        closing = true
        logAdvanced("--> DISCONNECTING_FROM_BLUE_FROG")
        stopPolling()
        Subjects.connectionStateSubject.onNext(ConnectionState.DISCONNECTED)
        Connection.connectionStateFlow.value = ConnectionState.DISCONNECTED
        synchronized(lock) {
            if (bluetoothGatt != null){
                if (connected){
                    bluetoothGatt!!.disconnect()
                } else {
                    logAdvanced("CLOSING_GATT")
                    bluetoothGatt!!.close()
                    bluetoothGatt = null
                }
            }
        }
    }

    /**
     * Picks which command actually runs. DFU callbacks run everything. Otherwise the command runs
     * as-is only when the frog status allows read/write or the command has PRIORITY_READ_LOOP; in
     * every other case its deepFollowUpCommand runs in its place. A null status counts as not
     * allowed. It is only called on non-POS builds.
     */
    private fun isReadWriteAllowed(bleCommand: BleCommand<*, *>): BleCommand<*, *> {
        if (this is BluetoothGattDFUCallbackImpl) {
            return bleCommand
        }
        return if (frog.statusStateFlow.value?.readWriteAllowed == true || bleCommand.priority == BleCommand.PRIORITY_READ_LOOP) {
            bleCommand
        } else{
            bleCommand.deepFollowUpCommand
        }
    }

    /**
     * Completes a command from its decoded read. A result that passes checkResult is parsed and
     * given to onCompleted, or to onCompletedForceNull when statisticsShouldIgnoreData is set. A
     * failing check only sets isShouldCancel, which applyReadOrWriteStatusToCommand turns into
     * isCancelled so that the worker retries. With no parser, onCompleted gets null. Exceptions
     * from parse propagate to onCharacteristicRead.
     */
    private fun parseResult(command: BleCommand<*, *>, result: ByteArray){
        val parser = command.parser
        if (parser != null){
            // we have a parser.
            if(parser.checkResult(result)){
                // result is good, parse it!
                Logger.debug("PARSER","new parser was used: ${result.toString(Charsets.UTF_8)}")
                val parsed = parser.parse(result)
                if(!command.statisticsShouldIgnoreData) {
                    command.onCompleted(parsed)
                }else{
                    command.onCompletedForceNull(null)
                }
            } else {
                // result is wrong, cancel or retry!
                command.isShouldCancel = true
            }
        } else {
            // no parser is declared. just pass null as onCompleted param
            Logger.debug("PARSER","no parser found")
            command.onCompleted(null)
        }
    }

    // -- ON CHARACTERISTIC CHANGED --
    override fun onCharacteristicChanged(gatt: IBluetoothGatt, characteristic: IBluetoothGattCharacteristic) {
        // A notification carries no data into a command here. It only logs and wakes every thread
        // waiting on lock, so the worker rechecks its loop conditions.
        synchronized(lock) {
            logAdvanced("A_CHARACTERISTIC_WAS_CHANGED: " + characteristic.uuid)
            (lock as Object).notifyAll()
        }
    }

    // -- ON CHARACTERISTIC READ --
    override fun onCharacteristicRead(gatt: IBluetoothGatt, characteristic: IBluetoothGattCharacteristic, status: Int) {

        // For the log, the value is decoded only when a command is running and does not skip
        // decoding; with no current command the raw bytes are logged.
        Logger.debug("CommunicationBLE", "on READ  (${characteristicForLog(characteristic.uuid)}): ${byteArrayToHexString(
            if (currentCommand?.isSkipDecoding == false
            ) CryptoUtil.transformBytes(characteristic.value, frog.key) else characteristic.value)}" +
                " --> status " + gattStatusToString(status))

        synchronized(lock) {
            if (status == GATT_SUCCESS) {
                logAdvanced("GATT_READ_SUCCESS --->")
                // This return skips the status update and notify below. The running command stays
                // unmarked, so the worker keeps waiting until another notify or its timeout.
                if (stoppingForBootloader){
                    // we are stopping so do nothing with the data
                    return
                }
                try {
                    // Raw bytes are used only when isSkipDecoding is true. Otherwise, including
                    // when there is no current command, the bytes are transformed with frog.key.
                    val answer = if (currentCommand?.isSkipDecoding == true) characteristic.value else
                        CryptoUtil.transformBytes(characteristic.value, frog.key)
                    if(currentCommand?.isSkipDecoding != true) {
                        val str = byteArrayToHexString(answer)
                        logAdvanced("READ: " + characteristicToString(characteristic.uuid) + " ---> HEX VAL IS: " + str)
                    }

                    // Completion happens here, before applyReadOrWriteStatusToCommand below sets
                    // isSuccess or, if parsing flagged the result, isCancelled.
                    parseResult(currentCommand!!, answer)

                } catch (e: ParserException){
                    // Something went wrong parsing the result
                    Logger.error(TAG, "ParserException, could not parse response of command for characteristic: ${currentCommand!!.characteristic} (${BluetoothGattCoffeeMachineCallbackImpl.getNameForUuid(currentCommand!!.characteristic)}), command code: ${currentCommand!!.commandCode}")
                    // A parse failure counts as a bad result. isShouldCancel makes the status step
                    // below mark the command cancelled, and the worker then retries it within its
                    // retry limit.
                    currentCommand!!.isShouldCancel = true
                }
                catch (error: UnsupportedEncodingException) {
                    // Like the bootloader case, this path skips the status update and notify.
                    return
                } catch (ex: Exception) {
                    // Any other error is only logged. With GATT_SUCCESS the command is still
                    // marked successful below unless isShouldCancel was set.
                    Logger.error(TAG, "Could not parse characteristic response: ", ex)
                }
            } else if (status == GATT_FAILURE) {
                logAdvanced("GATT_READ_Failure ---> ")
            } else {
                logAdvanced(" ---> GATT_READ_STATUS_CODE_WAS:$status")
            }

            // A non-success status cancels the command, which the worker then retries; a PIN
            // command also reports WRONG_PIN.
            applyReadOrWriteStatusToCommand(status)

            (lock as Object).notify()
        }
    }

    /**
     * On success the command is completed. With no follow-up, the characteristic value as
     * reported, without CryptoUtil decoding, goes through the parser if there is one, and null
     * otherwise. With a follow-up, onCompleted gets null. For any status, after runs, then the
     * status is applied and the worker is woken.
     */
    override fun onCharacteristicWrite(gatt: IBluetoothGatt, characteristic: IBluetoothGattCharacteristic, status: Int) {
        // The log decodes the value with frog.key whether or not encrypt was set for the write.
        Logger.debug(
            "CommunicationBLE",
            "on WRITE (${characteristicForLog(characteristic.uuid)}): ${
                byteArrayToHexString(
                    CryptoUtil.transformBytes(
                        characteristic.value,
                        frog.key
                    )
                )
            } --> status " + gattStatusToString(status)
        )

        synchronized(lock) {
            if (status == GATT_SUCCESS) {
                logAdvanced("GATT_WRITE_SUCCESS --->")

                if (currentCommand?.followUpCommand == null) {
                    val parsed = currentCommand?.parser?.parse(characteristic.value)
                    currentCommand!!.onCompleted(parsed)
                } else {
                    currentCommand!!.onCompleted(null) // parsing will happen in followup command
                }
            } else if (status == GATT_FAILURE) {
                logAdvanced("GATT_WRITE_Failure ---> ")
            } else if (status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED){
                logAdvanced("GATT_WRITE_NOT_PERMITTED ---> ")
            } else {
                logAdvanced(" ---> GATT_WRITE_STATUS_CODE_WAS:$status")
            }

            // after runs whether the write succeeded or not, and before the status is applied to
            // the command.
            currentCommand!!.after?.run()

            applyReadOrWriteStatusToCommand(status)

            (lock as Object).notify()
        }
    }

    /**
     * Drives the connection lifecycle. On non-POS builds, the first successful connect starts
     * service discovery, onServicesDiscovered then disconnects, and that disconnect ends the first
     * cycle and reconnects. The reconnect restarts the worker if it is not looping. POS builds
     * start the worker from discovery instead. Statuses 133, GATT_DISCONNECT_BY_DEVICE and 8 have
     * their own branches, and afterwards the worker is notified.
     */
    override fun onConnectionStateChange(gatt: IBluetoothGatt, status: Int, newState: Int) {
        Logger.debug("CommunicationBLE", "on Connection State CHANGE: status "
                + gattStatusToString(status) + " --> new state " + newState + " [[" + this + "]]")

        synchronized(lock) {
            logAdvanced("Connection State Changed: --> State: $status newState: $newState")
            // Updated first so that applyConnectionStatusToCommand and the waiting worker see the
            // new state.
            connected = STATE_CONNECTED == newState

            try {
                // Exceptions from updating the command, including those thrown by its onError, are
                // logged here so that the lifecycle handling below still runs.
                applyConnectionStatusToCommand(status, newState)
            } catch (e: Exception){
                Logger.error(FrogUpdateHelper.TAG, "applyConnectionStatusToCommand : ", e)
            }

            if (status == GATT_SUCCESS) {
                logAdvanced("GATT_SUCCESS ---> ConnectionState is: " + stringRepresentationOfConnection(newState))
                if (STATE_CONNECTED == newState) {
                    if (firstConnection){
                        logAdvanced("GATT_FIRST_CONNECTION_ESTABLISHED")

                        // discover services after first successful pairing
                        logAdvanced("SERVICE_DISCOVERY_HAS_STARTED: " + gatt.discoverServices())
                    } else if (servicesDiscovered){
                        // A reconnect after a successful discovery resumes work. A connect while
                        // firstConnection is false and discovery never succeeded starts nothing
                        // here.
                        logAdvanced("GATT_RECONNECT_ESTABLISHED [[" + this + "]]")

                        if (!handlerLooping) startQueueHandler()
                    }
                } else if (STATE_DISCONNECTED == newState) {
                    logAdvanced("GATT_DISCONNECTED [[" + this + "]]")

                    // close() asked for this disconnect, and finishing it here releases the gatt.
                    if (closing){
                        logAdvanced("GATT_CLOSE_WAS_CALLED [[" + this + "]]")
                        gatt.close()
                    } else if (firstConnection){
                        // A disconnect during the first cycle ends that cycle. Non-POS builds
                        // reconnect, and that connect's success starts the worker through the
                        // branch above. POS builds start the worker directly, and the worker calls
                        // connect itself when it finds no link.
                        firstConnection = false
                        if (!BuildConfig.IS_POS) {
                            gatt.connect()
                        }
                        else {
                            startQueueHandler()
                        }
                    }
                }
            } else if (status == GATT_FAILURE) {
                logAdvanced("GATT_CONNECTION_FAILURE ---> ConnectionState is: " + stringRepresentationOfConnection(newState))
            } else if (status == 133){
                logAdvanced("BLUETOOTH_FAILURE_ERROR_133")

                if (firstConnection) {
                    onTimeout()
                } else {
                    Connection.disconnect()
                }
            } else if (status == BluetoothGatt.GATT_DISCONNECT_BY_DEVICE){
                // we are disconnecting from the bluefrog app
                logAdvanced("---> BLUE_FROG_WANTS_TO_DISCONNECT")

                // Non-POS builds always follow the device's request and disconnect. POS builds
                // reconnect once during the first cycle and disconnect after that.
                if (!BuildConfig.IS_POS) {
                    gatt.disconnect()
                }
                else {
                    if (firstConnection) {
                        firstConnection = false
                        gatt.connect()
                    }
                    else {
                        gatt.disconnect()
                    }
                }

                logAdvanced("---> DISCONNECTED_FROM_BLUE_FROG")
            } else if (status == 8) {
                // Ends the first cycle; if discovery had not succeeded by then, the attempt is
                // treated as a timeout.
                firstConnection = false
                if (!servicesDiscovered)
                    onTimeout()
            }

            (lock as Object).notify()
        }
    }

    /**
     * Marks the descriptor as written whatever the status, then applies the status to the running
     * command like a read or write, so the worker's wait ends.
     */
    override fun onDescriptorWrite(gatt: IBluetoothGatt, descriptor: IBluetoothGattDescriptor, status: Int) {
        synchronized(lock) {
            logAdvanced("DESCRIPTOR_WRITE")

            descriptorList[descriptor.uuid] = true

            applyReadOrWriteStatusToCommand(status)

            (lock as Object).notify()
        }
    }

    /**
     * On success it marks the services as known and clears any earlier failure. It then either
     * disconnects to start the reconnect cycle (non-POS) or ends the first cycle and starts the
     * worker (POS). On GATT_FAILURE every queued command gets onError and close runs. Any other
     * status only notifies.
     */
    override fun onServicesDiscovered(gatt: IBluetoothGatt, status: Int) {
        synchronized(lock) {
            if (status == GATT_SUCCESS) {
                logAdvanced("GATT_SERVICE_DISCOVERY_SUCCESSFUL")
                servicesDiscovered = true
                serviceDiscoveryFailed = false

                if (!BuildConfig.IS_POS) {
                    gatt.disconnect()
                } else {
                    // Blocks this callback for 4000 ms while it holds lock, so any other callback
                    // or worker step that needs lock waits that long.
                    Thread.sleep(4000)
                    firstConnection = false
                    startQueueHandler()
                }
            } else if (status == GATT_FAILURE) {
                logAdvanced("GATT_SERVICE_DISCOVERY_FAILURE")

                serviceDiscoveryFailed = true

                // fail all queued commands and close the connection
                for (command in commandQueue) {
                    // onError is called on each queued command, but the commands are not removed
                    // from the queue here.
                    command.onError(Exception("Service discovery failed"))
                }
                close()
            }

            (lock as Object).notify()
        }
    }

    // -----------------------------------END CALLBACKS-----------------------------------  //

    private fun applyConnectionStatusToCommand(status: Int, newState: Int) {
        // Only touches a running command that has not already succeeded. A successful connect
        // finishes its connect phase, which lets the worker past its connect wait. A successful
        // disconnect cancels it. Any status other than success or GATT_WRITE_NOT_PERMITTED cancels
        // it and calls onError. Example: status 133 during a command sets isCancelled and reports
        // the error, and the worker's retry step then handles it.
        logAdvanced("Entered applyConnectionStatusToCommand [[" + this + "]]")
        if (currentCommand != null) {

            // Also locks the command object itself, on top of the lock the caller already holds.
            synchronized(currentCommand!!) {

                if (!currentCommand!!.isSuccess) {

                    if (status == GATT_SUCCESS && newState == STATE_CONNECTED) {
                        currentCommand!!.isConnectFinished = true
                        logAdvanced("BLE_COMMAND_CONNECTION_ATTEMPT_FINISHED")
                    }
                    else if (status == GATT_SUCCESS && newState == STATE_DISCONNECTED) {
                        // we have occurred an issue during connection, setup cancelled.
                        currentCommand!!.isCancelled = true
                        logAdvanced("BLE_COMMAND_WITH_ID_CONNECTION_ATTEMPT_FINISHED_WITH_WRONG_STATE_SET_CANCELLED "
                                        + "STATUS_" + status + " STATE_" + newState)
                    }

                    if (status != GATT_SUCCESS && status != BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
                        // we have occurred an issue during connection, set cancelled.
                        currentCommand!!.isCancelled = true
                        currentCommand!!.onError(Exception("Command cancelled due to wrong connection state."))

                        logAdvanced("BLE_COMMAND_WITH_ID_CONNECTION_ATTEMPT_FINISHED_WITH_WRONG_STATE_SET_CANCELLED "
                                        + "STATUS_" + status + " STATE_" + newState + " NO_SUCCESS")
                    }

                    if (status == BluetoothGatt.GATT_DISCONNECT_BY_DEVICE) {
                        // we are disconnecting from the bluefrog app
                        if (currentCommand!!.isSuccess) {
                            // and the operation was successfull
                            currentCommand!!.isDisconnected = true
                            logAdvanced("BLE_COMMAND_WITH_ID_WAS_DISCONNECTED_AFTER_FINISH ")
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a read, write or descriptor-write status into flags on the running command. A failing
     * status cancels it. For a PIN command it also calls SecurityManager.store for frog.uniqueName
     * and emits WRONG_PIN, and with GATT_WRITE_NOT_PERMITTED it additionally marks the command
     * successful, stopped and completed with null. A success status marks it successful unless
     * parsing set isShouldCancel, and a PIN command then emits CORRECT.
     */
    private fun applyReadOrWriteStatusToCommand(status: Int) {
        if (currentCommand != null) {
            if (status != GATT_SUCCESS) {
                // we have occurred an issue during read or write.
                currentCommand!!.isCancelled = true
                if(status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED && currentCommand!!.isPinCommand){
                    currentCommand!!.isSuccess = true // we should not retry the command, only log errors
                    currentCommand!!.setStopped(true)
                    currentCommand!!.onCompleted(null)
                    SecurityManager.store(frog.uniqueName, null, "")
                    frog.connectionSetupStateSharedFlow.tryEmit(ConnectionSetupState.WRONG_PIN)
                }
                else if(currentCommand!!.isPinCommand){
                    // we had a problem, so we should remove the OLD (incorrect) pin and tell the ui to reset
                    SecurityManager.store(frog.uniqueName, null, "")
                    frog.connectionSetupStateSharedFlow.tryEmit(ConnectionSetupState.WRONG_PIN)
                }
            } else {
                // everything is ok so set success to true!
                if (currentCommand!!.isShouldCancel)
                    currentCommand!!.isCancelled = true
                else
                    currentCommand!!.isSuccess = true

                if(currentCommand!!.isPinCommand){
                    logAdvanced("SUCCESS WITH PIN COMMAND")
                    frog.connectionSetupStateSharedFlow.tryEmit(ConnectionSetupState.CORRECT)
                }
            }
        }
    }

    /**
     * Each call starts its own thread and sets handlerLooping first. The reconnect path checks
     * that flag before calling, so it does not start a second worker.
     */
    internal open fun startQueueHandler() {
        handlerLooping = true

        val runner: Runnable = Runnable {
            try {
                Thread.yield()

                Thread.sleep(200)

                // Each pass runs at most one command through connect, send, response wait and then
                // retry or follow-up. The loop ends once handlerLooping is cleared or closing is
                // set.
                while (handlerLooping && !closing) {

                    Logger.debug(TAG, "Handler is looping (" + handlerLooping + ") -- " + commandQueue + " [[" + this + "]]")
                    // Blocks while the queue is empty; the sentinel from stopPolling is what
                    // releases a blocked worker.
                    val nextCommand = commandQueue.take()
                    if (nextCommand === wakeUpCommand) continue
                    // Set before lock is taken, so callbacks arriving from here on already apply
                    // to this command.
                    currentCommand = nextCommand

                    logAdvanced("Current command: " + if (currentCommand!!.data != null) byteArrayToHexString(currentCommand!!.data!!) else "null")

                    if (!BuildConfig.IS_POS) {
                        // On non-POS builds the command may be replaced by its deep follow-up when
                        // read/write is not allowed, and everything below then runs the
                        // replacement.
                        currentCommand = isReadWriteAllowed(currentCommand!!)
                    }

                    synchronized(lock) {
                        var elapsed: Long

                        // if we have to connect currently, wait until connection is established
                        if (!connected) {
                            // With no link, the worker requests one and waits below. With no gatt,
                            // it puts the command back, stops looping and ends this thread.
                            // Returning here skips the clean-up after the loop, so the queue is
                            // kept.
                            logAdvanced("CONNECTED_WAS_FALSE_SO_GATT_CONNECT")
                            if(bluetoothGatt != null) {
                                bluetoothGatt!!.connect()
                            } else {
                                currentCommand?.let { commandQueue.add(it) }
                                handlerLooping = false
                                return@Runnable
                            }
                        }
                        // One start time covers both the connect wait and the response wait, so
                        // TIMEOUT bounds them together. Example: if connecting takes 12 s and no
                        // response comes, the next 10 s wait ends at about 22 s, which is past
                        // 20000 ms, so polling stops and onTimeout runs.
                        val timestamp = Date().time

                        // Skipped at once when connected is true or the command is cancelled or
                        // stopped. Otherwise it waits in 10 s slices. An elapsed time from 10000
                        // to 20000 ms publishes ON_CONNECTION_NEAR_TIMEOUT, and above that polling
                        // stops and onTimeout runs.
                        while (!currentCommand!!.isConnectFinished && handlerLooping) {
                            if (!currentCommand!!.isCancelled && !connected && !currentCommand!!.isStopped) {
                                (lock as Object).wait(10000)

                                elapsed = Date().time - timestamp
                                if (elapsed >= 10000 && elapsed <= TIMEOUT) {
                                    Subjects.connectionStateSubject.onNext(ConnectionState.ON_CONNECTION_NEAR_TIMEOUT)
                                    Connection.connectionStateFlow.value = ConnectionState.ON_CONNECTION_NEAR_TIMEOUT
                                } // we have a little time less than ble timeout
                                else if (elapsed >= TIMEOUT) {
                                    logAdvanced("WE_HAVE_A_CONNECTION_TIMEOUT_1")
                                    stopPolling()
                                    onTimeout()
                                    break
                                }
                            } else {
                                // connected, or the command was cancelled or stopped
                                break
                            }
                        }

                        // Waits with no timeout while the count of writes without response equals
                        // MAX_BURST_VAL (10); only a notify on lock releases it.
                        while (burstCounter.get() == MAX_BURST_VAL) { // wait while the maximum number of writes without response is reached
                            (lock as Object).wait()
                        }

                        // Sends only a command that is still live. Its result arrives later
                        // through a callback, which the wait below picks up. Modes other than the
                        // three listed send nothing.
                        if (!currentCommand!!.isCancelled && handlerLooping && !currentCommand!!.isStopped) {
                            when (currentCommand!!.mode) {
                                BleCommand.WRITE_MODE_DESCRIPTOR -> writeToGattService(
                                    currentCommand!!
                                )

                                BleCommand.WRITE_MODE -> writeToGattService(
                                    currentCommand!!
                                )

                                BleCommand.READ_MODE -> readFromGattService(currentCommand!!)
                            }
                        }

                        // wait for success or cancel!
                        while (!currentCommand!!.isDisconnected && handlerLooping) {
                            // Waits for a callback to mark the command successful, cancelled or
                            // stopped. It uses the same 10 s slices and shared start time as the
                            // connect wait, and isDisconnected also ends it.
                            if (!currentCommand!!.isCancelled && !currentCommand!!.isSuccess && !currentCommand!!.isStopped) {
                                (lock as Object).wait(10000)

                                elapsed = Date().time - timestamp
                                if (elapsed >= 10000 && elapsed <= TIMEOUT) {
                                    Subjects.connectionStateSubject.onNext(ConnectionState.ON_CONNECTION_NEAR_TIMEOUT)
                                    Connection.connectionStateFlow.value = ConnectionState.ON_CONNECTION_NEAR_TIMEOUT
                                } // we have a little time less than ble timeout
                                else if (elapsed >= TIMEOUT) {
                                    logAdvanced("WE_HAVE_A_CONNECTION_TIMEOUT_2")
                                    stopPolling()
                                    onTimeout()
                                    break
                                }
                            } else {
                                // the command was cancelled, succeeded or stopped
                                break
                            }
                        }

                        // if command isCancelled or should reschedule...
                        if (currentCommand!!.isCancelled && handlerLooping || currentCommand!!.isReschedule && handlerLooping) {
                            // we can reschedule command
                            if (!currentCommand!!.isReschedule && currentCommand!!.run > (currentCommand?.max_retries ?: MAX_RETRIES)) {
                                // A cancelled command is requeued until run exceeds its
                                // max_retries, or MAX_RETRIES when that is null, and then it fails
                                // with onError. isReschedule requeues it whatever run is. Example:
                                // with a limit of 3, a cancelled command is requeued while run is
                                // 3 or less and reports the error once run is 4.
                                currentCommand!!.onError(Exception("Command failed after maximum retries"))
                            } else {
                                rescheduleBleCommand(currentCommand!!)
                            }
                        }

                        // A successful command with a follow-up queues that follow-up after
                        // delayAfterInMillis, then resets its own flags and increments run. The
                        // delay at the end of the pass is then slept again.
                        if (currentCommand!!.followUpCommand != null && currentCommand!!.isSuccess) {
                            if(currentCommand!!.delayAfterInMillis > 0) {
                                Thread.sleep(currentCommand!!.delayAfterInMillis.toLong())
                            }
                            // follow up was set, enqueue the command and prepare current command for running again
                            commandQueue.add(currentCommand!!.followUpCommand!!)

                            // now reset current command
                            currentCommand!!.isSuccess = false
                            currentCommand!!.isConnectFinished =  false
                            currentCommand!!.isCancelled =  false
                            currentCommand!!.run = currentCommand!!.run + 1
                        }

                        // command was completed without follow up, notify that it has finished
                        if(currentCommand!!.followUpCommand == null && currentCommand!!.isSuccess)
                            // Emits only for a successful command with no follow-up, so a chain
                            // signals once, at its last command.
                            Subjects.commandFinishedSubject.onNext(1)

                        // wait a little between commands
                        if(currentCommand!!.delayAfterInMillis > 0) {
                            // The sleep happens while lock is held, so callbacks arriving in the
                            // meantime wait for it.
                            Thread.sleep(currentCommand!!.delayAfterInMillis.toLong())
                        }
                    }
                }

                // Reached only when the loop condition fails. Queued commands are dropped without
                // onError, and the loading screen is hidden.
                logAdvanced("QUEUE_HANDLER_IS_FINISHING [[" + this + "]]")
                commandQueue.clear()
                Subjects.loadingScreenSubject.onNext(false)
                logAdvanced("QUEUE_IS_CLEARED [[" + this + "]]")
            } catch (error: InterruptedException) {
                // Interrupts and connection exceptions end this worker with only a stack trace;
                // any other exception leaves the thread uncaught.
                error.printStackTrace()
            } catch (error: BluetoothConnectionException){
                error.printStackTrace()
            }
        }

        // No reference to the thread is kept, so the only ways to end it are handlerLooping,
        // closing or the sentinel.
        val thread = Thread(runner)
        thread.start()
    }

    /**
     * Requeues the same instance rather than a copy, with its outcome flags cleared and run
     * incremented. The priority comparator decides where it lands.
     */
    private fun <T, S> rescheduleBleCommand(currentCommand: BleCommand<T, S>) {
        logAdvanced("BLE_COMMAND_WILL_BE_COPIED_AND_ADDED_TO_QUEUE")
        currentCommand.isSuccess = false
        currentCommand.isConnectFinished = false
        currentCommand.isCancelled = false
        currentCommand.isShouldCancel = false
        currentCommand.run++
        commandQueue.add(currentCommand)
    }

    /**
     * Example: 133 gives "GATT_ERROR (133)", and a status with no label, such as 7, gives
     * "GATT_CODE (7)".
     */
    protected fun gattStatusToString(status: Int): String {
        var code = "GATT_CODE"
        if (status == GATT_SUCCESS)
            code = "GATT_SUCCESS"
        else if (status == GATT_FAILURE)
            code = "GATT_FAILURE"
        else if (status == 133)
            code = "GATT_ERROR"
        else if (status == BluetoothGatt.GATT_DISCONNECT_BY_DEVICE)
            code = "GATT_SERVER_REQUEST_DISCONNECT"

        return "$code ($status)"
    }

    /**
     * Only starts the worker. The gatt comes from setBluetoothGatt, and the worker calls connect
     * on it when no link is up. The return value is always true.
     */
    fun connect(): Boolean{
        startQueueHandler()

        return true
    }

    private fun characteristicForLog(uuid: UUID): String {
        // Example: a UUID 12345678-0000-1000-8000-00805f9b34fb gives its readable name followed by
        // " - 12345678".
        return "${characteristicToString(uuid)} - ${uuid.toString().split('-')[0]}"
    }

    open fun onTimeout()
    {
        // Default reaction to the worker's timeouts and to failed first-cycle connections;
        // subclasses can override it.
        Connection.disconnect()
    }

    fun setBluetoothGatt(device: IBluetoothDevice, autoConnect: Boolean){
        // Registers this object as the callback, so the callbacks above come from the connection
        // returned here.
        bluetoothGatt = BluetoothConnector.instance.connect(device, this, autoConnect)
    }


    private fun stringRepresentationOfConnection(newState: Int): String {
        if (newState == STATE_CONNECTED)
            return "Connected"
        else if (newState == STATE_DISCONNECTED)
            return "Disconnected"

        return "Other state"
    }

    // -----------------------------------READ FROM SERVICES -----------------------------------  //

    private fun <T, S> readFromGattService(bleCommand: BleCommand<T, S>) {//todo: implement for descriptor...
        // Issues one characteristic read, whose result arrives through onCharacteristicRead. If
        // there are no discovered services, or the service or characteristic is missing, it only
        // logs and leaves the command as it is. A refused readCharacteristic call cancels the
        // command so that the worker retries.
        logAdvanced("TRY_READ_FROM_GATT_SERVICE --->")
        if (bluetoothGatt?.services != null && bluetoothGatt?.services?.isNotEmpty() == true) {
            if (bluetoothGatt?.services != null && bluetoothGatt?.services?.isNotEmpty() == true) {
                val service = bluetoothGatt?.getService(bleCommand.service)
                if (service != null) {
                    val bluetoothGattCharacteristic: IBluetoothGattCharacteristic? = service.getCharacteristic(bleCommand.characteristic)
                    if (bluetoothGattCharacteristic != null) {
                        logAdvanced("READ_FROM_" + bleCommand.service + "_CHARACTERISTIC_" + bleCommand.characteristic)
                        Logger.debug("CommunicationBLE", "C  READ  (${characteristicForLog(bleCommand.characteristic)}): ${(bleCommand.data ?: ByteArray(0)).toString(Charsets.UTF_8)}")

                        if (!bluetoothGatt!!.readCharacteristic(bluetoothGattCharacteristic)) {
                            bleCommand.isCancelled = true
                        }
                    } else {
                        logAdvanced("---> CHARACTERISTIC_WITH_UUID_" + bleCommand.service + "_WAS_NOT_FOUND")
                    }
                } else {
                    logAdvanced("---> SERVICE_WITH_UUID_" + bleCommand.service + "_WAS_NOT_FOUND")
                }
            }
        } else {
            logAdvanced("---> THE_DEVICE_HAS_NO_SERVICES_DISCOVERED_YET")
        }
    }

    // -----------------------------------WRITE TO SERVICES -----------------------------------  //

    private fun <T, S> writeToGattService(bleCommand: BleCommand<T, S>) {
        // Sends a descriptor write or a characteristic write; the outcome comes back through
        // onDescriptorWrite or onCharacteristicWrite. A missing service or characteristic, or null
        // data, cancels the command. A gatt with no services only logs, and a null gatt does
        // nothing.
        logAdvanced("TRY_WRITE_TO_GATT_SERVICE --->")
        if (bluetoothGatt != null) {
            if (bluetoothGatt!!.services.isNotEmpty()) {
                val service = bluetoothGatt!!.getService(bleCommand.service)
                if (service != null) {
                    val characteristic = service.getCharacteristic(bleCommand.characteristic)

                    if (characteristic != null && bleCommand.data != null) {
                        try {
                            Logger.debug("CommunicationBLE", "C  WRITE (${characteristicForLog(bleCommand.characteristic)}): " +
                                    "${byteArrayToHexString(bleCommand.data!!)}")

                            var encryptedMessage: ByteArray? = null

                            // Writes frog.key into the command's own data array before
                            // transforming it, so bleCommand.data is changed in place and a retry
                            // sends it with the key bytes already set.
                            if (encrypt) {
                                // the first byte (and optionally the last byte) carries the key
                                bleCommand.data!![0] = frog.key.toByte()
                                if (bleCommand.isOverrideKey) {
                                    bleCommand.data!![bleCommand.data!!.size - 1] = frog.key.toByte()
                                }
                                encryptedMessage = CryptoUtil.transformBytes(bleCommand.data!!, frog.key)
                            } else {
                                encryptedMessage = bleCommand.data!!
                            }

                            val debugHexString = byteArrayToHexString(bleCommand.data!!)
                            val serviceUUID = bleCommand.service
                            val serviceName = BluetoothGattCoffeeMachineCallbackImpl.getNameForUuid(bleCommand.service)
                            val characteristicUUID = bleCommand.characteristic
                            val characteristicName =
                                BluetoothGattCoffeeMachineCallbackImpl.getNameForUuid(bleCommand.characteristic)
                            logAdvanced("Write to service: $serviceUUID ($serviceName), on characteristic: " +
                                            "$characteristicUUID (Name: $characteristicName), with data: $debugHexString")

                            // Descriptor mode turns on notifications locally and writes the
                            // notification-enable value; the payload is not sent in this branch.
                            // Such commands need their descriptor UUID set.
                            if (currentCommand!!.mode == BleCommand.WRITE_MODE_DESCRIPTOR) {
                                bluetoothGatt!!.setCharacteristicNotification(characteristic, true)

                                val descriptor = characteristic.getDescriptor(bleCommand.descriptor!!)

                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)

                                bluetoothGatt!!.writeDescriptor(descriptor)
                            } else { //Write Mode
                                characteristic.setValue(encryptedMessage)

                                // Writes that do not wait for an answer use the no-response type
                                // and count toward burstCounter, which the worker caps at
                                // MAX_BURST_VAL before it sends more.
                                if (!currentCommand!!.isWaitForAnswer) {
                                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
                                    burstCounter.incrementAndGet()
                                } else {
                                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                                }
                                bluetoothGatt!!.writeCharacteristic(characteristic)
                            }
                        } catch (error: UnsupportedEncodingException) {
                            error.printStackTrace()
                        }
                    } else {
                        logAdvanced("---> CHARACTERISTIC_WITH_UUID_${bleCommand.service}_WAS_NOT_FOUND")
                        bleCommand.isCancelled = true
                    }
                } else {
                    logAdvanced("---> SERVICE_WITH_UUID_${bleCommand.service}_WAS_NOT_FOUND")
                    bleCommand.isCancelled = true
                }
            } else {
                logAdvanced("---> THE_DEVICE_HAS_NO_SERVICES_DISCOVERED_YET")
            }
        }
    }

    /**
     * MAX_RETRIES is the retry limit used when a command has no max_retries. TIMEOUT is in
     * milliseconds and bounds a command's combined connect and response wait.
     */
    companion object {
        const val MAX_RETRIES = 3
        const val MAX_BURST_VAL = 10
        private const val TIMEOUT = 20000
        private const val TAG = "BasicBluetoothGattCallbackImpl"
    }
}
