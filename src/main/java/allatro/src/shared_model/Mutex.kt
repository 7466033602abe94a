/*
 * Builds chains of BLE write commands that wrap an operation in lock and unlock steps. Each getter
 * walks an order-sorted map from highest to lowest order and makes the previously built command
 * the follow-up of the next, so the returned head runs the steps in ascending order.
 * getLockedCommand places a caller's command between the lock and unlock chains.
 */
package allatro.src.shared_model

import java.util.TreeMap
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.model.BleCommand

class Mutex {

    /**
     * Keyed by order, so adding a command with an existing order replaces the earlier one.
     */
    private val lock = TreeMap<Int, MutexCommand>()

    private val unlock = TreeMap<Int, MutexCommand>()

    companion object {

        // This is a getter, so each access returns a new Mutex with one lock and one unlock
        // command on the same characteristic.
        val defaultMutex: Mutex get() {
            val mutex =  Mutex()

            mutex.addLockCommand(MutexCommand(0, "@TS:", "01", "5a401530-ab2e-2548-c435-08c300000710", "Key block"))
            mutex.addUnlockCommand(MutexCommand(0, "@TS:", "00", "5a401530-ab2e-2548-c435-08c300000710", "Release screen"))

            return mutex
        }

    }

    fun addLockCommand(command: MutexCommand) {
        lock[command.order] = command
    }

    fun addUnlockCommand(command: MutexCommand) {
        unlock[command.order] = command
    }

    val lockCommand: BleCommand<Unit, Unit>? get() {

        var command: BleCommand<Unit, Unit>? = null

        // Example: orders 0 and 1 first build cmd1, then cmd0 with cmd1 as its follow-up, so cmd0
        // runs first.
        lock.descendingMap().forEach {
            command = it.value.getBleCommand<Unit, Unit>(command)
        }

        command?.setUnstoppable()

        if(lock.isNotEmpty()) {
            command?.setIsReadWriteToCM(true)
            command?.after = Runnable {
                Subjects.loadingScreenSubject.onNext(true)
            }
        }

        return command
    }

    fun <T, S> getLockedCommand(command: BleCommand<T, S>?): BleCommand<T, S>? {

        var mutexCommand: BleCommand<T, S>? = null

        unlock.descendingMap().forEach {
            mutexCommand = it.value.getBleCommand<T, S>(mutexCommand)
        }

        mutexCommand?.after = Runnable {
            Subjects.loadingScreenSubject.onNext(false)
        }

        var returnCommand: BleCommand<T, S>? = mutexCommand

        // The unlock chain is appended after the last command in the caller's chain; with a null
        // command, the unlock chain alone is returned.
        command?.let {

            val deep = it.deepFollowUpCommand

            if(mutexCommand != null) {
                deep.setFollowUpCommand(mutexCommand!!)
            }

            returnCommand = it
        }

        lock.descendingMap().forEach {
            returnCommand = it.value.getBleCommand<T, S>(returnCommand)
        }

        // The flags go on the head only, which is the first lock command when any lock commands
        // exist.
        returnCommand?.let {
            it.setUnstoppable()

            if(lock.isNotEmpty()) {
                it.setIsReadWriteToCM(true)
                it.after = Runnable {
                    Subjects.loadingScreenSubject.onNext(true)
                }
            }
        }

        return returnCommand
    }

    /**
     * Unlike the lock getter, this does not make the head unstoppable.
     */
    val unlockCommand: BleCommand<Unit, Unit>? get() {

        var command: BleCommand<Unit, Unit>? = null

        unlock.descendingMap().forEach {
            command = it.value.getBleCommand<Unit, Unit>(command)
        }

        command?.after = Runnable {
            Subjects.loadingScreenSubject.onNext(false)
        }

        return command
    }
}
