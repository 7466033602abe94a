/*
 * Wraps a TCP command executor with a start/stop guard and a table of reply parsers that are still
 * waiting for a reply. The lock created here is shared with the queue, the unresolved table and
 * the executor. Commands and expected replies are passed on to TCPCommandExecutor. stop only acts
 * after a successful start, and it clears the unresolved table once the executor has stopped.
 */
package allatro.src.connection.wifi

import java.net.InetAddress
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.command.WifiCommand
import allatro.src.connection.common.Progress
import allatro.src.connection.common.Status
import allatro.src.connection.parser.Parser
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.ConnectionSetupState
import kotlinx.coroutines.flow.MutableSharedFlow

class TCPManager(inetAddress: InetAddress,
                 coffeeMachine: CoffeeMachine,
                 applyStatus: (Status) -> Unit,
                 applyProgress: (Progress) -> Unit,
                 val uniqueName: String,
                 val connectionSetupStateSharedFlow: MutableSharedFlow<ConnectionSetupState>
) {
    /**
     * A single lock is handed to the queue, the table and the executor, so their updates are
     * serialized against each other.
     */
    private val lock = ReentrantLock()
    // 0 = stopped, 2 = running
    private val executionState = AtomicInteger(0)
    private val queue = CommandQueue(lock)
    private val unresolved = Unresolved(lock)
    /**
     * This must be declared after queue and unresolved, because Kotlin initializes properties in
     * declaration order; otherwise the executor would receive them uninitialized.
     */
    private val tcpCommandExecutor = TCPCommandExecutor(this, queue, unresolved, inetAddress, lock, coffeeMachine, applyStatus, applyProgress, uniqueName, connectionSetupStateSharedFlow)

    fun isTCPRunning(): Boolean = tcpCommandExecutor.isTCPRunning()

    fun start(): Boolean {
        var started = false
        // A second call while running fails compareAndSet and returns false without starting the
        // executor again.
        if (executionState.compareAndSet(0, 2)) {
            Logger.logAdvanced(TAG, "start")
            tcpCommandExecutor.start()
            started = true
        }
        return started
    }

    fun stop() {
        if (executionState.compareAndSet(2, 0)) {
            Logger.logAdvanced(TAG, "close")
            tcpCommandExecutor.stop()
            // Clearing after the executor stops leaves no parser from the stopped session to catch
            // later replies.
            unresolved.clear()
        }
    }

    /**
     * matcher is the key that TCPReceiveHandler.handle later looks up with the full reply text.
     */
    fun addUnresolved(matcher: String, parser: Parser<*>) {
        unresolved.add(matcher, parser)
    }

    fun removeIntakeUnresolved() {
        // The key includes the trailing CRLF because replies are looked up in that exact form.
        unresolved.remove("@TS\r\n")
    }

    fun clearQueue() = tcpCommandExecutor.clearQueue()

    fun isUnresolvedEmpty(): Boolean = unresolved.isEmpty()

    fun addCommandToQueue(command: WifiCommand<*>?) = tcpCommandExecutor.addCommandToQueue(command)

    companion object {
        private const val TAG: String = "TCPManager"
    }

}
