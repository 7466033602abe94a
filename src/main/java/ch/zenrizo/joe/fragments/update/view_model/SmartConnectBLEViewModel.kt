/*
 * Runs a Bluetooth firmware update for the frog held in Connection.frog and reports each stage to
 * the UI through LiveData flags. startFrogConnection works on a background coroutine: it downloads
 * the zip, passes the package to FrogUpdateHelper, sends the frog to its bootloader, scans, waits
 * for the bootloader device and then lets startUpdate queue the whole DFU command chain on a GATT
 * callback. One shared CountDownTimer posts isUpdateFailed unless it is cancelled or restarted
 * within TIMEOUT. Two read-only streams mirror Rx subjects from Subjects.
 */
package ch.zenrizo.joe.fragments.update.view_model

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.BackpressureStrategy
import allatro.src.bluetooth.Context
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.bluetooth.helper.FrogUpdateHelper
import allatro.src.connection.bluetooth.interfaces.IBluetoothDevice
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.Update.Bootloader
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.bluetooth.model.Update.Firmware
import allatro.src.connection.bluetooth.model.Update.Package
import allatro.src.connection.bluetooth.own.BluetoothGattDFUCallbackImpl
import allatro.src.connection.bluetooth.parser.DFUBleCommandParser
import allatro.src.connection.common.Connection
import allatro.src.connection.common.ScanManager
import allatro.src.shared_helpers.UpdateHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SmartConnectBLEViewModel(application: Application) : AndroidViewModel(application) {

    val lockingFailedStatus: LiveData<Boolean>
    /**
     * Flags written from the coroutine use postValue, because startFrogConnection runs on
     * Dispatchers.Default and not on the main thread.
     */
    internal val isDfuStarted: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }
    internal val isInitialPacketSent: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }
    internal val isDataValidated: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }
    internal val frogUpdateProgress: MutableLiveData<Float> by lazy {
        MutableLiveData<Float>(0f)
    }
    internal val isUpdateFailed: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    internal val isConnectedToSmartConnect: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }
    internal val isFileDownloaded: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    internal val downloadFailed: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    var isFrogConnectionStarted: Boolean = false

    val dfuMessageStatus: LiveData<DfuUpdateMessage>


    companion object {
        private const val TAG = "SmartConnectBLEViewModel"
        // This 30,000 ms value sets both the failure timer window and the bootloader scan
        // duration, which is passed as an Int.
        const val TIMEOUT = 30000L
        // This 3,000 ms pause follows the bootloader reboot request and the scan stop, and
        // rescheduleTimer also sleeps for it.
        const val SMALL_TIMEOUT = 3000L
    }

    /**
     * With BUFFER, items the subjects emit faster than they are consumed wait in a queue instead
     * of being dropped.
     */
    init {
        lockingFailedStatus =
            LiveDataReactiveStreams.fromPublisher(Subjects.lockingFailedSubject.subject.toFlowable(
                BackpressureStrategy.BUFFER
            ))
        dfuMessageStatus =
            LiveDataReactiveStreams.fromPublisher(Subjects.dfuUpdateMessagePublishSubject.subject.toFlowable(
                BackpressureStrategy.BUFFER
            ))
    }

    // Downloads the update, sends the frog to its bootloader and starts the DFU once the bootloader device is found.
    internal fun startFrogConnection() {
        val frog = Connection.frog
        // Only a BlueFrog can be updated; any other connection posts a failure before anything is
        // downloaded.
        if (frog !is BlueFrog) {
            updateFailed()
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            try {
                val (firmware, metadata) = UpdateHelper.downloadZipBle()
                isFileDownloaded.postValue(true)
                Logger.logAdvanced(
                    TAG,
                    "downloaded: ${firmware.size} - ${metadata.size}"
                )
                // If baseContext is null the helper call is skipped, but the reboot, scan and DFU
                // steps still run.
                getApplication<Application>().baseContext?.let {
                    FrogUpdateHelper.getInstance().startFileLoadFirmwareAndBootloader(
                        Context(it), Package().apply {
                            // The bootloader and firmware entries get the same version and zip
                            // name.
                            bootloader = Bootloader().apply {
                                version = UpdateHelper.versionBLE
                                name = UpdateHelper.zipBLE
                            }
                            this.firmware = Firmware().apply {
                                version = UpdateHelper.versionBLE
                                name = UpdateHelper.zipBLE
                            }
                        }
                    )
                }
                // Cancelling and then starting restarts the 30 s window from this moment. Nothing
                // on this path cancels it again, so it fires unless other code stops or
                // reschedules it.
                cancelTimer()
                scheduleTimer()
                frog.adapter.sendFrogToBootloader()
                // The pause gives the frog time to reboot into its bootloader before scanning
                // begins.
                delay(SMALL_TIMEOUT)
                ScanManager.instance.start(TIMEOUT.toInt())
                // receive suspends until a device arrives on the channel. A null throws from !!
                // and lands in the catch below.
                val device = Subjects.bootloaderDeviceFoundChannel.receive()!!
                Logger.logAdvanced(
                    TAG,
                    "found device: ${device.address} -- should be ${frog.hardwareAddress}"
                )
                isConnectedToSmartConnect.postValue(true)
                startUpdate(frog, firmware, metadata, device)
            } catch (e: Exception) {
                e.printStackTrace()
                cancelTimer()
                downloadFailed.postValue(true)
            }
        }
    }

    private suspend fun startUpdate(
        frog: BlueFrog, firmware: ByteArray, metadata: ByteArray,
        device: IBluetoothDevice
    ) {
        // Scanning stops before the GATT connection to the found device is set up.
        ScanManager.instance.stop()
        delay(SMALL_TIMEOUT)
        val mode = DFUBleCommandParser.MODE_FIRMWARE
        val size = DFUBleCommandParser.PACKET_SIZE
        // Integer division drops a trailing partial packet. For example, a size of 20 turns 10,010
        // bytes into 500 segments.
        val segments = firmware.size / size
        val bluetoothDfuCallback = BluetoothGattDFUCallbackImpl(
            frog,
            segments.toLong()
        )
        bluetoothDfuCallback.setBluetoothGatt(
            device,
            false
        )
        // The chain is built from metadata and firmware together and enqueued in one call.
        val commands = DFUBleCommandParser.buildWholeUpdateCommandChain(mode, metadata, firmware)
        bluetoothDfuCallback.enqueueCommand(commands)
    }

    internal fun cancelTimer() {
        mCountDownTimer.cancel()
    }

    /**
     * Stopping the timer here keeps it from posting a failure after the ViewModel is gone.
     */
    override fun onCleared() {
        cancelTimer()
        super.onCleared()
    }

    internal fun scheduleTimer() {
        mCountDownTimer.start()
    }

    /**
     * The restart happens first, and then the calling thread blocks for SMALL_TIMEOUT.
     */
    fun rescheduleTimer() {
        cancelTimer()
        scheduleTimer()
        Thread.sleep(SMALL_TIMEOUT)
    }

    // Marks the update as failed when it is not cancelled or rescheduled within TIMEOUT.
    private val mCountDownTimer =
        object : CountDownTimer(TIMEOUT, TIMEOUT) {
            // The tick interval equals the total time, so only onFinish matters.
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                updateFailed()
            }
        }

    /**
     * postValue lets both the timer callback and the background coroutine report failure.
     */
    internal fun updateFailed() {
        isUpdateFailed.postValue(true)
    }
}
