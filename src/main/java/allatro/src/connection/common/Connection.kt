/*
 * Keeps one process-wide Frog connection under a single reentrant lock and publishes its state
 * through StateFlows and Subjects. connect stops any scan, drops a different current frog, and
 * records the new one only if its own connect() succeeds. When no frog is connected, the name and
 * machine fall back to the offline loader's pair. initialize supplies that loader and the history
 * lambda used by tryToReconnect.
 */
package allatro.src.connection.common

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.enums.ConnectionState
import allatro.src.connection.errors.NoConnectedCoffeeMachineException
import allatro.src.shared_model.CoffeeMachine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

object Connection {
	private val TAG = "Connection"

	/**
	 * Reads and writes both take the lock, and only this object can assign it.
	 */
	var frog: Frog? = null
		get() {
			lock.withLock {
				return field
			}
		}
		private set(value) {
			lock.withLock {
				field = value
			}
		}
	private var loadHistoryLambda: (() -> List<String>)? = null

	private var offlineCoffeeMachineLoader: IOfflineCoffeeMachineLoader? = null

	var wifiFirmwareVersion: Pair<String, String>? = null

	/**
	 * Being reentrant lets connect call disconnect, and tryToReconnect call connect, while the
	 * lock is already held.
	 */
	private val lock = ReentrantLock()

	val connectedToFrogStateFlow = MutableStateFlow<Frog?>(null)

	// Falls back to the offline coffee machine when no frog is connected
	val offlineCoffeeMachineFlow: Flow<Pair<String, CoffeeMachine>?> = connectedToFrogStateFlow.map {
		// This runs only when connectedToFrogStateFlow emits, so changing only the loader's pair
		// emits nothing new; the result is null unless both a name and a machine are found.
		val uniqueName = it?.uniqueName ?: recentNameFrog
		val coffeeMachine = it?.coffeeMachine ?: recentCoffeeMachine
		if (uniqueName != null && coffeeMachine != null) uniqueName to coffeeMachine else null
	}

	val connectionStateFlow = MutableStateFlow(ConnectionState.DISCONNECTED)

	/**
	 * When true, tryToReconnect reconnects only the frog whose name matches the loader's pair, not
	 * any frog in the history.
	 */
	var reconnectOfflineOnly: AtomicBoolean = AtomicBoolean(false)

	/**
	 * Holds a uniqueName that tryToReconnect connects once and then resets to null.
	 */
	val connectToNFCCM = MutableStateFlow<String?>(null)
	/**
	 * Any non-null value makes tryToReconnect skip reconnecting and call onSuccess at once.
	 */
	val cmNFCTag = MutableStateFlow<String?>(null)



	fun connect(newFrog: Frog) {
		Logger.logAdvanced(TAG, "connect to: " + newFrog.uniqueName + " model " + newFrog.coffeeMachine.modelName + " - " + frog)
		with(ScanManager.instance){
			if(isScanning)
				stop()
		}
		lock.withLock {
			frog?.run {
				if (this != newFrog) {
					this@Connection.disconnect()
				}
			}
			// Passing the current frog again does nothing; if newFrog.connect() fails after the
			// old frog was dropped, frog stays null.
			if (this.frog != newFrog && newFrog.connect()) {
				this.frog = newFrog
				connectionStateFlow.value = ConnectionState.CONNECTING
				Subjects.connectionStateSubject.onNext(ConnectionState.CONNECTING)
				offlineCoffeeMachineLoader?.set(newFrog)
				Subjects.lastCMSubject.onNext(newFrog.uniqueName)
				connectedToFrogStateFlow.value = newFrog
			}
		}
	}

	fun deleteOffLineCoffeeMachine() {
	}

	/**
	 * shouldRemoveLastCmConnected also clears the loader's pair and sends an empty name on
	 * lastCMSubject.
	 */
	fun disconnect(shouldRemoveLastCmConnected: Boolean = false) {
		Logger.debug(TAG, "disconnect from: " + frog?.uniqueName + " - " + frog)
		lock.withLock {
			try {
				connectionStateFlow.value = ConnectionState.DISCONNECTED
				// A NoConnectedCoffeeMachineException is swallowed, and the finally block resets
				// state in every case.
				frog?.disconnect()
			} catch (e: NoConnectedCoffeeMachineException) {
			} finally {
				connectedToFrogStateFlow.value = null
				frog = null
				if (shouldRemoveLastCmConnected) {
					offlineCoffeeMachineLoader?.offlineCoffeeMachine = null
					Subjects.lastCMSubject.onNext("")
				}
				Subjects.connectionStateSubject.onNext(ConnectionState.DISCONNECTED)
			}
		}
	}

	val coffeeMachine: CoffeeMachine?
		get() = lock.withLock {
			frog?.coffeeMachine
		}

	/**
	 * For example, with no frog and a loader pair of (name, machine), this returns that machine.
	 */
	val recentCoffeeMachine: CoffeeMachine?
		get() = lock.withLock {
			coffeeMachine ?: offlineCoffeeMachineLoader?.offlineCoffeeMachine?.second
		}

	val recentNameFrog: String?
		get() = lock.withLock {
			frog?.uniqueName ?: offlineCoffeeMachineLoader?.offlineCoffeeMachine?.first
		}

	fun haveConnection(): Boolean {
		lock.withLock {
			return frog != null
		}
	}

	fun initialize(offlineCoffeeMachineLoader: IOfflineCoffeeMachineLoader, loadHistoryLambda: (() -> List<String>)?) {
		Connection.offlineCoffeeMachineLoader = offlineCoffeeMachineLoader
		Connection.loadHistoryLambda = loadHistoryLambda
	}

	/**
	 * Runs on the IO dispatcher and calls onSuccess after the attempt, whether or not a connection
	 * was made.
	 */
	fun tryToReconnect(frog: Frog, onSuccess: () -> Unit) {
		if(cmNFCTag.value != null){
			onSuccess()
			return
		}
		GlobalScope.launch(Dispatchers.IO) {
			lock.withLock {
				// The atomic check-and-clear means only one caller can consume a pending NFC
				// request for this frog.
				if (connectToNFCCM.compareAndSet(frog.uniqueName, null)) {
					connect(frog)
				} else {
					val connectedCMS = loadHistoryLambda?.invoke()
					if (!haveConnection()) {
						if (!reconnectOfflineOnly.get()) {
							// A null history lambda gives null here, so no reconnect happens.
							if (connectedCMS?.contains(frog.uniqueName) == true) {
								connect(frog)
							}
						} else {
							offlineCoffeeMachineLoader?.offlineCoffeeMachine?.let {
								if (frog.uniqueName == it.first) {
									connect(frog)
								}
							}
						}
					}
				}
			}
			onSuccess()
		}
	}
}
