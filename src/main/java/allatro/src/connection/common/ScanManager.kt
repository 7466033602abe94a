/*
 * Runs one scan at a time over BLE and Wi-Fi broadcast, collecting discovered machines by unique
 * name and publishing them through a replaying flow and through a Single per scan. start() sets
 * the scanning flag, rebuilds the Wi-Fi scanner, starts both scanners and schedules stop() after
 * the duration. stop() shuts the scanners down, completes the Single with a snapshot and publishes
 * a stopped state that depends on whether Connection holds a frog. A unique name stored via
 * setBlufiDevice or setWiFiUniqueName makes a matching machine connect directly instead of being
 * listed, unless onboarding is active.
 */
package allatro.src.connection.common

import ch.zenrizo.joe.BuildConfig

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.ScannerBle
import allatro.src.connection.bluetooth.interfaces.BluetoothAdapter
import allatro.src.connection.bluetooth.interfaces.IBluetoothDevice
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.enums.ConnectionState
import allatro.src.connection.wifi.UDPManagerBroadcast

import kotlin.concurrent.withLock
import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Singleton object to manage scanning for BLE and Wi-Fi devices.
 */
class ScanManager private constructor() {
    private val lock = ReentrantLock()

    /**
     * Keyed by Frog.uniqueName; it is a concurrent map because it is written from the caller's
     * thread and from Main-dispatcher coroutines.
     */
    val foundMachines: MutableMap<String , Frog> = ConcurrentHashMap()
    /**
     * replay = 1 with DROP_OLDEST means tryEmit never fails and late collectors get the latest
     * value; the live map itself is emitted, so collectors hold a reference that later writes
     * change.
     */
    val foundMachinesFlow: MutableSharedFlow<Map<String, Frog>> = MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * With no replay and a buffer of 50, a lagging collector loses the oldest devices, and devices
     * emitted while nobody collects are not kept.
     */
    val _newBlufiCMFlow: MutableSharedFlow<IBluetoothDevice> = MutableSharedFlow(replay = 0, extraBufferCapacity = 50, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val newBlufiCMFlow: SharedFlow<IBluetoothDevice> = _newBlufiCMFlow.asSharedFlow()

    private var _blufiDevice: IBluetoothDevice? = null
    val blufiDevice get() = _blufiDevice
    private var _uniqueName: String? = null
    val blufiUniqueName get() = _uniqueName
    private var _isOnboardingActive = false
    val isOnboardingActive get() = _isOnboardingActive


    private var scannerBle: ScannerBle? = null
    private var scannerWifiBroadcast: UDPManagerBroadcast? = null

    /**
     * compareAndSet on this flag lets only one start() begin a scan and only one stop() end it.
     */
    private val scanning = AtomicBoolean(false)
    @Volatile
    private var scanningSubject: SingleSubject<Map<String, Frog>> = SingleSubject.create()
    private var scanningTimer: Job? = null

    val isScanning get() = scanning.get()

    companion object {
        @get:JvmName("instance")
        val instance = ScanManager()

        fun getInstance() = instance

        private const val TAG = "ScanManager"
        // 20 * 1000 + 50 gives a default of 20 050 ms.
        private const val SCAN_DURATION = 20 * 1000 + 50

        private const val WIFI_BROADCAST_INTERVAL = 1000L
    }

    init {
        // Builds the Wi-Fi scanner once at construction; start() rebuilds it per scan.
        updateBroadcastAddress()
    }

    /**
     * Starts scanning for BLE and Wi-Fi devices.
     *
     * @param duration The duration for which the scanning process should run (in milliseconds).
     * @return A Single containing the map of found machines.
     */
    @JvmOverloads
    fun start(duration: Int = SCAN_DURATION): Single<Map<String, Frog>> {
        Logger.logAdvanced(TAG, "Start scan: $isScanning with duration: $duration")
        if (scanning.compareAndSet(false, true)) {
            // Created before anything can call stop(), so the Single returned here is the one
            // completed by the next stop().
            val subject = SingleSubject.create<Map<String, Frog>>() // A new instance has to be created. Otherwise sending events is skipped.
            scanningSubject = subject
            Logger.logAdvanced(TAG, "inside if of start")
            // Broadcast addresses are re-read on every scan (not while one runs: its scanner is kept
            // so stop() closes it). With none, the Wi-Fi scanner is null and only BLE runs.
            updateBroadcastAddress()
            foundMachines.clear()
            // Emits the cleared map so collectors see an empty result as a scan begins.
            foundMachinesFlow.tryEmit(foundMachines)
            try {
                startBleScan()
            } catch (e: Exception) {
                Logger.logAdvanced(TAG, "BLE Scanning failure. ${e.message}")
            }

            try {
                // A null Wi-Fi scanner counts as not started, so only the log line results.
                val scannerStarted = scannerWifiBroadcast?.start() == true
                if(!scannerStarted) {
                    Logger.logAdvanced(TAG, "WiFi scanner could not be started")
                }
            } catch (e: Exception) {
                Logger.logAdvanced(TAG, "WiFi Scanning failure. ${e.message}")
            }

            Subjects.connectionStateSubject.onNext(ConnectionState.SCANNING)
            Connection.connectionStateFlow.value = ConnectionState.SCANNING
            // The scan ends on its own after the duration; an earlier stop() cancels this job.
            scanningTimer = GlobalScope.launch(Dispatchers.IO) {
                delay(duration.toLong())
                stop()
            }
            return subject
        }
        // Reached while a scan runs, so every caller during one scan gets the same Single.
        return scanningSubject
    }

    private fun getBLEScanner(): ScannerBle? {
       return try {
            // A missing default adapter or any exception while building yields null, and
            // startBleScan then only logs.
            BluetoothAdapter.defaultAdapter?.let {
                ScannerBle(it.bluetoothLeScanner, this)
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun startBleScan() {
        scannerBle = getBLEScanner()
        scannerBle?.start() ?: Logger.logAdvanced(TAG, "BLE scanner could not be started")
    }

    private fun updateBroadcastAddress() {
        val broadcastAddress = UDPManagerBroadcast.getBroadcastAddresses()
        if(broadcastAddress.isNotEmpty()) {
            scannerWifiBroadcast = UDPManagerBroadcast(broadcastAddress, WIFI_BROADCAST_INTERVAL)
        } else {
            scannerWifiBroadcast = null
            Logger.debug(TAG, "no connected wifi?")
        }
    }

    /**
     * tryEmit on the buffered flow does not suspend, so this can be called from any thread.
     */
    fun foundBluFi(bluetoothDevice: IBluetoothDevice) {
        Logger.debug(TAG, "blufi frog found")
        _newBlufiCMFlow.tryEmit(bluetoothDevice)
    }

    fun foundBootloader(device: IBluetoothDevice) {
        GlobalScope.launch(Dispatchers.Default) {
            // send may suspend, so it runs in its own coroutine instead of blocking the caller.
            Subjects.bootloaderDeviceFoundChannel.send(device)
        }
    }

    fun foundMachine(frog: Frog) {
        Subjects.frogFoundSubject.onNext(frog)
        // Example: with the stored name "A" and onboarding off, a frog named "A" is connected at
        // once and the stored device and name are cleared, so a later "A" is handled as a normal
        // discovery.
        if (!_uniqueName.isNullOrEmpty() && frog.uniqueName == _uniqueName && !isOnboardingActive) {
            Connection.connect(frog)
            resetBlufi()
        } else {
            // Only the first sighting of a unique name is kept in the map; repeats are ignored.
            if (!foundMachines.containsKey(frog.uniqueName)) {
                // On POS builds or during onboarding the machine is listed at once; otherwise it
                // is listed only inside tryToReconnect's callback, on the Main dispatcher.
                if(BuildConfig.IS_POS || isOnboardingActive){
                    foundMachines[frog.uniqueName] = frog
                    foundMachinesFlow.tryEmit(foundMachines)
                } else{
                    Connection.tryToReconnect(frog){
                        GlobalScope.launch(Dispatchers.Main) {
                            foundMachines[frog.uniqueName] = frog
                            foundMachinesFlow.tryEmit(foundMachines)
                        }
                    }
                }
            }
        }
    }

    fun resetBlufi() {
        setBlufiDevice(null, null)
    }

    fun setBlufiDevice(device: IBluetoothDevice?, uniqueName: String?) {
        _blufiDevice = device
        _uniqueName = uniqueName
    }

    fun setOnboardingActive(isOnboarding: Boolean) {
        _isOnboardingActive = isOnboarding
    }

    fun setWiFiUniqueName(uniqueName : String) {
        _uniqueName = uniqueName
    }

    /**
     * Stops the scanning process and updates the connection state.
     */
    fun stop() {
        // The lock serialises stop() from the timer and from external callers, and the
        // compareAndSet completes the subject only once per scan.
        lock.withLock {
            Logger.logAdvanced(TAG, "stop: $isScanning")
            if (scanning.compareAndSet(true, false)) {
                scanningTimer?.cancel()
                try {
                    // Only the BLE scanner is set to null here; the Wi-Fi scanner is kept and
                    // replaced by the next start().
                    scannerBle?.stop()
                    scannerBle = null
                } catch (e: Exception) {}
                scannerWifiBroadcast?.stop()
                // toMap() hands out a copy, so the next start()'s clear() does not empty the
                // delivered result.
                scanningSubject.onSuccess(foundMachines.toMap())
                // The stopped state depends on whether Connection already holds a frog at the time
                // of the stop.
                if (Connection.frog != null) {
                    Subjects.connectionStateSubject.onNext(ConnectionState.SCANNING_STOPPED_WITH_DEVICE)
                    Connection.connectionStateFlow.value = ConnectionState.SCANNING_STOPPED_WITH_DEVICE
                } else {
                    Subjects.connectionStateSubject.onNext(ConnectionState.SCANNING_STOPPED_WITHOUT_DEVICE)
                    Connection.connectionStateFlow.value = ConnectionState.SCANNING_STOPPED_WITHOUT_DEVICE
                }
            }
        }
    }
}
