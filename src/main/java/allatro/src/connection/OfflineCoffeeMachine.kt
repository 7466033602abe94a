/*
 * Holds at most one offline coffee machine, keyed by a string, behind a lock, plus a callback that
 * runs whenever a Frog is stored through set. After the first init, further init calls are ignored
 * until clear resets the flag, the callback and the stored pair.
 */
package allatro.src.connection

import java.util.concurrent.locks.ReentrantLock

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Frog
import allatro.src.connection.common.IOfflineCoffeeMachineLoader
import allatro.src.shared_model.CoffeeMachine

object OfflineCoffeeMachine: IOfflineCoffeeMachineLoader {
    private const val TAG                       = "OfflineCoffeeMachine"
    /**
     * Backing value for offlineCoffeeMachine; it is read and written only inside that property's
     * locked accessors.
     */
    private var storedCoffeeMachine: Pair<String, CoffeeMachine>?  = null

    private var initialized         = false
    private var storeLambda : ((Frog)->Unit)? = null
    private var lock                = ReentrantLock()

    public fun init(offlineCoffeeMachine: Pair<String, CoffeeMachine>?, storeLambda: (Frog)->Unit) {
        if (!initialized) {
            this.offlineCoffeeMachine = offlineCoffeeMachine
            this.storeLambda = storeLambda
            initialized = true
        }
    }

    public fun clear() {
        initialized         = false

        storeLambda         = null
        offlineCoffeeMachine = null
    }

    override fun set(frog: Frog){
        // Stores the frog's uniqueName with its coffeeMachine, then passes the frog to the
        // callback; before init or after clear the callback is null and is not invoked.
        offlineCoffeeMachine = frog.uniqueName to frog.coffeeMachine
        Logger.debug(TAG, "stored: $offlineCoffeeMachine")

        storeLambda?.invoke(frog)
    }


    override var offlineCoffeeMachine: Pair<String, CoffeeMachine>?
    get() {
        Logger.debug(TAG, "get: $storedCoffeeMachine")
        lock.lock()
        try {
            return storedCoffeeMachine
        }
        finally {
            lock.unlock()
        }
    }

    set(value) {
        Logger.debug(TAG, "set: $value")
        lock.lock()
        try {
            storedCoffeeMachine = value
        }
        finally {
            lock.unlock()
        }
    }
}
