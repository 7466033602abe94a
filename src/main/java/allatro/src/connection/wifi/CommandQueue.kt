package allatro.src.connection.wifi

import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.command.WifiCommand
import allatro.src.connection.errors.CommandAbortedException

/**
 * Speichert alle Kommandos, welche an die Kaffeemaschine geschickt werden müssen.
 */
class CommandQueue(private val lock: ReentrantLock) {
    /**
     * PriorityBlockingQueue orders by the natural ordering of WifiCommand; iterating it does not
     * follow that order.
     */
    private val queue = PriorityBlockingQueue<WifiCommand<*>>()

    private val localLock = ReentrantLock()

    fun clear() {
        localLock.withLock {
            // Every pending command gets onError before the queue is emptied, so no caller waits
            // forever on a cleared command.
            queue.forEach {
                it.onError(
                    CommandAbortedException("The command ($it) was aborted due to a premature clearance of the command queue")
                )
            }
            queue.clear()
        }
    }


    /**
     * Wird ausgeführt, wenn das Locking fehlschlägt. Alle PMODE-Kommandos am Anfang der Warteschlange werden abgebrochen.
     */
    fun lockingFailed() {
        Logger.error(TAG, "not allowed to lock")
        localLock.withLock {
            var next = queue.peek()
            // An empty queue also fails here, because peek then returns null and its priority is
            // null.
            if (next?.priority != CommandPriority.PMODE) {
                throw IllegalStateException("Next command should have PMODE priority (${next?.priority} -- ${(next?.data ?: ByteArray(0)).toString(Charsets.UTF_8)}")
            }
            // Only the unbroken run of PMODE commands at the head is removed; the loop stops at
            // the first other priority or when the queue is empty.
            while (next?.priority == CommandPriority.PMODE) {

                // Das Kommando konnte nicht durchgeführt werden, da das Locking fehlgeschlagen ist. Es wird nun als Fehler gemeldet.
                next.onError(CommandAbortedException("The command ($next) was aborted because locking is currently not possible"))
                queue.remove(next)
                next = queue.peek()
            }
        }
    }

    /**
     * Fügt ein Kommando in die Warteschlange der Kaffeemaschine ein. Es wird nach seiner Priorität in die Schlange einsortiert.
     */
    fun put(command: WifiCommand<*>?) {
        // A null command is silently ignored.
        if (command != null) {
            Logger.debug(TAG, "added to queue: ${command.data.toString(Charsets.UTF_8)} with priority ${command.priority}")
            // The outer lock is taken before localLock; isEmpty uses the same order.
            lock.withLock {
                localLock.withLock {
                    queue.put(command)
                }
            }
        }
    }

    /**
     * Liest das Kommando aus der Warteschlange. Liegt nach 200 ms kein Kommando vor, wird null returned.
     *
     * @return Das oberste Kommando in der Warteschlange. Ist dieses leer, wird null returned.
     */
    fun takeWithTimeout(): WifiCommand<*>? {
        // localLock is not held during the wait, so put, clear and isEmpty can proceed while this
        // waits up to about 200 ms; the queue itself is thread-safe.
        return queue.poll(200, TimeUnit.MILLISECONDS)
    }

    fun isEmpty(): Boolean = lock.withLock{
        localLock.withLock{
            queue.isEmpty()
        }
    }

    companion object {
        private const val TAG = "CommandQueue"
    }
}
