/*
 * Runs one worker thread that takes commands from the shared CommandQueue and drives them over a
 * single TCPCommunicator, opening the connection on demand. When no connection is open, the first
 * command starts one, queues a connection setup command and goes back into the queue. Once
 * connected, commands are dispatched by priority. Matched commands park their matcher in
 * waitingQueue and wait for a reply in responseQueue. start must come before any processing; stop
 * hands shutdown to a helper thread that resets the state so start can succeed again.
 */
package allatro.src.connection.wifi

import java.net.InetAddress
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.command.WifiCommand
import allatro.src.connection.command.WifiCommandCloseConnection
import allatro.src.connection.command.WifiCommandConnectionSetup
import allatro.src.connection.command.WifiCommandLock
import allatro.src.connection.command.WifiCommandNoExecution
import allatro.src.connection.command.WifiCommandUnlock
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Progress
import allatro.src.connection.common.Status
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.ConnectionSetupState

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * This class loops the queue and executes the commands and holds all locks and relevant information
 * for an active TCP connection.
 */
internal class TCPCommandExecutor(
    private val tcpManager: TCPManager,
    private val queue: CommandQueue,
    unresolved: Unresolved,
    inetAddress: InetAddress,
    lock: ReentrantLock,
    private val coffeeMachine: CoffeeMachine,
    applyStatus: (Status) -> Unit,
    applyProgress: (Progress) -> Unit,
    private val uniqueName: String,
    private
    val connectionSetupStateSharedFlow: MutableSharedFlow<ConnectionSetupState>
) {

    /**
     * Set by start each time it succeeds; stop acts only on a running executor, so it only joins a
     * thread that start created.
     */
    private lateinit var thread: Thread

    /**
     * 0 is idle and RUNNING keeps the worker loop alive, while CLOSING and CLOSED mark a stop in
     * progress; start leaves 0 and the stop helper returns to 0.
     */
    private val executionState = AtomicInteger(0)

    /**
     * Both queues hold one entry, so only one matched request can wait for its reply at a time;
     * put on a full waitingQueue blocks the worker.
     */
    private val waitingQueue = ArrayBlockingQueue<String>(MAX_QUEUE_SIZE)
    private val responseQueue = ArrayBlockingQueue<String>(MAX_QUEUE_SIZE)

    private val communicator = TCPCommunicator(
        inetAddress,
        queue,
        unresolved,
        waitingQueue,
        responseQueue,
        coffeeMachine,
        applyStatus,
        applyProgress,
        lock
    )

    /**
     * Queues the setup command, whose callback queues a close command through tcpManager; any
     * exception here drops the whole connection via Connection.disconnect.
     */
    private fun connectionSetup() {
        try {
            Logger.logAdvanced(TAG, "Add connection Setup command to the queue!")
            addCommandToQueue(
                WifiCommandConnectionSetup(uniqueName, connectionSetupStateSharedFlow) {
                    tcpManager.addCommandToQueue(WifiCommandCloseConnection())
                })
        } catch (e: Exception) {
            Connection.disconnect()
            e.printStackTrace()
        }
    }

    /**
     * True between a LOCK and the next UNLOCK; decides whether PMODE commands run directly or get
     * wrapped in a lock and an unlock.
     */
    private val machineLocked = AtomicBoolean(false)

    private fun createThread(): Thread {
        return Thread {
            // The loop ends once stop moves the state off RUNNING.
            while (executionState.get() == EXECUTION_STATE_RUNNING) {
                Thread.yield()
                val command = queue.takeWithTimeout()

                if (command != null) {
                    Logger.debug(TAG, "Command is: $command")
                    // A CLOSE command drops every pending command and the socket, whatever the
                    // connection state.
                    if (command.priority == CommandPriority.CLOSE) {
                        queue.clear()
                        communicator.stop()
                        continue
                    }

                    // start returns true only when it opened a new socket; the command is not
                    // handled now but put back for a later pass, after a setup command that is
                    // queued only if the receiver reached RUNNING.
                    if (communicator.start()) {
                        // Waits until the receiver thread moves the state from STARTING to
                        // RUNNING.
                        while (communicator.isStarting()) {
                            Thread.sleep(10)
                        }
                        if (communicator.isRunning()) {
                            connectionSetup()
                        }
                        addCommandToQueue(command)
                        continue
                    }

                    // Already connected: start returned false because the state was not
                    // UNINITIALIZED.
                    if (communicator.isRunning()) {
                        handleCommand(command)
                        continue
                    }

                    // Neither newly started nor running, so the communicator is closing or failed
                    // to connect; wait until it leaves CLOSING and CLOSED, then retry the command.
                    Logger.logAdvanced(TAG, "could not connect to frog")
                    Thread.sleep(500)
                    while (!communicator.isReady()) {
                        Logger.logAdvanced(TAG, "communicator not ready yet")
                        Thread.sleep(200)
                    }

                    addCommandToQueue(command)
                } else {
                    // No command arrived within the timeout: an open connection is closed if
                    // nothing is pending, otherwise the loop idles 200 ms.
                    if (communicator.isRunning()) {
                        communicator.connectionCloseIfPossible()
                    } else {
                        Thread.sleep(200)
                    }
                }
            }
        }
    }

    /**
     * Sends the command and, if it has a matcher, waits for the matching response,
     * sending it again up to maxTries times.
     */

    private fun <T> execute(command: WifiCommand<T>) {
        var copyOfWaitingId: String? = null

        copyOfWaitingId = command.matcher
        var result: String? = null

        var resultWithType: T? = null

        // A command without a matcher is sent once and completes with a null result.
        if (copyOfWaitingId != null) {
            waitingQueue.put(copyOfWaitingId)

            var index = 0

            // index runs from 0 to maxTries, so a command with maxTries 2 is sent up to three
            // times, each send followed by a wait of timeoutAfterSeconds.
            while (result == null && index <= command.maxTries) {
                // A failed send stops the connection and returns before onCompleted, so none of
                // the command's callbacks run.
                if (!communicator.send(command)) {
                    communicator.stop()
                    return
                }
                Thread.yield()
                result = responseQueue.poll(command.timeoutAfterSeconds, TimeUnit.SECONDS)
                index++
            }

            // On TERMINATE the connection is stopped and the code falls through to the completion
            // steps with a null result.
            if (result == TERMINATE) {
                stoppedByServer()
            } else {
                // The matcher must still be at the head of waitingQueue and is removed here;
                // anything else stops the connection and throws.
                val addedSuccessfully = (waitingQueue.poll() == copyOfWaitingId)
                if (!addedSuccessfully) {
                    communicator.stop()
                    throw IllegalStateException("the waiting queue is not allowed to change")
                }

                // No reply after all tries: only onCompleted(null) runs, without executeAfterSend
                // or the followup.
                if (result == null) {
                    command.onCompleted(null)
                    return
                }

                try {
                    resultWithType = command.parser?.parse(result)
                } catch (e: Exception) {
                    // an unparsable response leaves the result empty
                }
            }
        } else {
            if (!communicator.send(command)) {
                communicator.stop()
                return
            }
        }

        // Reached after a reply, a parse failure, TERMINATE or an unmatched send; a null followup
        // is ignored by addCommandToQueue.
        command.executeAfterSend(resultWithType)
        command.onCompleted(resultWithType)
        addCommandToQueue(command.followup)
    }

    /**
     * Maps each priority to how the command runs; NO_EXECUTION commands complete with true without
     * being sent.
     */
    private fun handleCommand(command: WifiCommand<*>) {
        when (command.priority) {
            CommandPriority.NO_EXECUTION -> {
                if (command is WifiCommandNoExecution) {
                    command.onCompleted(true)
                }
            }
            CommandPriority.CONNECTION_SETUP -> execute(command)
            // While unlocked, the PMODE command is queued again together with a lock and an
            // unlock, and it runs directly once a lock has set machineLocked.
            CommandPriority.PMODE -> {
                if (!machineLocked.get()) {
                    addCommandToQueue(WifiCommandLock.defaultLock)
                    addCommandToQueue(WifiCommandUnlock.defaultUnlock)
                    addCommandToQueue(command)
                } else {
                    execute(command)
                }
            }
            CommandPriority.LOW,
            CommandPriority.VALIDATE_LOCK,
            CommandPriority.COMMAND -> execute(command)
            // The flag and loading screen change only on the false-to-true transition, so repeated
            // locks show it once; the lock command is executed either way.
            CommandPriority.LOCK -> {
                if (machineLocked.compareAndSet(false, true)) {
                    Subjects.loadingScreenSubject.onNext(true)
                }
                execute(command)
            }
            // The unlock is sent before the flag clears, and the loading screen hides only if a
            // lock had set it.
            CommandPriority.UNLOCK -> {
                execute(command)
                if (machineLocked.compareAndSet(true, false)) {
                    Subjects.loadingScreenSubject.onNext(false)
                }
            }
            CommandPriority.CLOSE -> {
                communicator.stop()
            }
            else -> {
                // no action
            }
        }
    }

    private val lockingFailedLambda: () -> Unit = {
        queue.lockingFailed()
        Subjects.lockingFailedSubject.onNext(true)
    }

    /**
     * A hard stop, so the communicator also clears the queue and unresolved.
     */
    private fun stoppedByServer() {
        Logger.logAdvanced(TAG, "connection closed by coffee machine")
        communicator.stop()
    }

    /**
     * Null commands are skipped, so optional followups can be passed as they are.
     */
    fun addCommandToQueue(command: WifiCommand<*>?) {
        command?.let {
            queue.put(command)
        }
    }

    fun clearQueue() {
        queue.clear()
    }

    fun isTCPRunning() = communicator.isRunning()

    /**
     * Succeeds only from the idle state 0, so a second start while running or closing returns
     * false.
     */
    fun start(): Boolean {
        if (executionState.compareAndSet(0, EXECUTION_STATE_RUNNING)) {
            thread = createThread()
            thread.start()
            Logger.logAdvanced(TAG, "started")
            return true
        }
        return false
    }

    /**
     * Only a running executor is stopped; the helper thread joins the worker, so stop returns
     * without waiting, and the state goes back to 0 only after the worker has ended.
     */
    fun stop() {
        if (executionState.compareAndSet(EXECUTION_STATE_RUNNING, EXECUTION_STATE_CLOSING)) {
            communicator.stop()
            Logger.logAdvanced(TAG, "closing")
            Thread {
                if (executionState.compareAndSet(EXECUTION_STATE_CLOSING, EXECUTION_STATE_CLOSED)) {
                    thread.join()
                    Logger.logAdvanced(TAG, "closed")
                    executionState.set(0)
                }
            }.start()
        }
    }

    companion object {
        const val TERMINATE = "\u0000" // message to indicate that the connection was closed

        private const val MAX_QUEUE_SIZE = 1

        private const val EXECUTION_STATE_RUNNING = 2
        private const val EXECUTION_STATE_CLOSING = 3
        private const val EXECUTION_STATE_CLOSED = 4

        private const val TAG = "TCPCommandExecutor"
    }
}
