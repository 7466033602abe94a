package allatro.src.connection.bluetooth.own

import java.util.Comparator
import java.util.concurrent.locks.ReentrantLock

import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.common.Frog

/**
 * This class compares two ble commands and tells which one has either priority or which one has to wait
 * Normally we look if the command is a read or write command and do these queuing accordingly.
 * however, if we allowed to connect the comparator will also check this
 */
internal class BleCommandQueueComparator(private val frog : Frog): Comparator<BleCommand<*, *>> {
    private val lock = ReentrantLock()
    override fun compare(o1: BleCommand<*, *>, o2: BleCommand<*, *>): Int {
        var readWrite1 = o1.isReadWriteToCM
        var readWrite2 = o2.isReadWriteToCM
        // The status is read once per comparison, and a null status counts as read/write not
        // allowed.
        val status = this.frog.statusStateFlow.value
        val connected = status?.readWriteAllowed ?: false
        var first = false

        synchronized(lock) {
            if(o1.priority > o2.priority) {
                // A higher-priority o1 gets 1 only if it is not a followup, touches the CM, and o2
                // doesn't while read/write is not allowed.
                if(o1.priority != BleCommand.PRIORITY_FOLLOWUP && (readWrite1 && (!connected && !readWrite2))) {
                    first = true
                }
            } else if (o1.priority == o2.priority) {
                when {
                    ((!readWrite1 && !readWrite2) || (readWrite1 && readWrite2) || connected) -> {
                        if (o1.run == o2.run) return 0
                        first = o1.run > o2.run
                    }
                    else -> first = readWrite1
                }
            } else { //second has higher priority
                if(o2.priority == BleCommand.PRIORITY_FOLLOWUP || (!readWrite2 || (connected || readWrite1))) {
                    first = true
                }
            }
        }

        // Returns 1 or -1; 0 only for equal-priority commands with the same run count.
        return if (first) 1 else -1
    }
}
