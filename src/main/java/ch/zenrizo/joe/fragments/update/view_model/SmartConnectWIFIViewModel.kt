/*
 * Runs the update flow for the coffee machine reached through Connection.frog. It sends the
 * machine to its bootloader, checks for and updates a milk cooler, and repeatedly rescans for the
 * machine. Adapter failures are reported by pushing an abort message on
 * Subjects.wifiFrogUpdateSubject, not by setting a flag. Of the LiveData flags, only
 * isUpdateFailed is written in this class. The countdown timer is shared state: scheduleTimer arms
 * it, cancelTimer disarms it, and if it runs out, updateFailed fires.
 */
package ch.zenrizo.joe.fragments.update.view_model

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.common.Connection
import allatro.src.connection.common.ScanManager
import allatro.src.connection.errors.NoConnectedCoffeeMachineException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SmartConnectWIFIViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Read at the start of each discovery round. Setting it true makes the remaining rounds skip
     * scanning, but the loop still counts through to the end.
     */
    var isCmDiscoverRepeatCancelled = false

    val isDfuStarted: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
    val isInitialPacketSent: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
    val isDataValidated: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
    val isThereAnyMilkCooler: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
    val milkCoolerUpdatePercentage: MutableLiveData<Float> by lazy { MutableLiveData<Float>(0f) }
    val frogUpdateProgress: MutableLiveData<Float> by lazy { MutableLiveData(0f) }
    val isUpdateFailed: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val isConnectedToSmartConnect: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
    val isFileDownloaded: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }

    val showConfirmUpdateDialog : MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }

    /**
     * The tick interval equals the full duration, so onTick has nothing to do. If cancelTimer is
     * not called within TIMEOUT (52000 ms), onFinish marks the update as failed. Calling start
     * again restarts the countdown.
     */
    private val mCountDownTimer: CountDownTimer = object : CountDownTimer(TIMEOUT, TIMEOUT) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            updateFailed()
        }
    }

    companion object {
        const val TIMEOUT: Long = 52000
        const val SMALL_TIMEOUT: Long = 3000
        const val CM_DISCOVER_REPEAT_COUNT = 6
        const val CM_DISCOVER_DELAY_BETWEEN_SCAN: Long = 150
        const val CM_DISCOVER_TIMEOUT: Int = 20000
        const val TAG = "SmartConnectWIFIViewModel"
    }


    private fun checkIfThereIsMilkCoolerConnected() {
        Logger.logAdvanced(TAG,"Check if there is a milk cooler connected to Coffee Machine.")
        // GlobalScope is used, so the check outlives the ViewModel. A null frog or adapter skips
        // the call without reporting anything.
        GlobalScope.launch {
            try {
                Connection.frog?.adapter?.checkIfThereIsAMilkCoolerConnected()
            } catch (e: NoConnectedCoffeeMachineException) {
                Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_ABORT))
            }
        }
    }

    private fun startFileDownload(){
        // Runs on the IO dispatcher in GlobalScope, so clearing the ViewModel does not cancel the
        // bootloader request.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                Connection.frog?.adapter?.sendFrogToBootloader()
            } catch(e : NoConnectedCoffeeMachineException){
                Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_ABORT))
            }
        }
    }

    internal fun startFrogConnection(){
        // Runs only when the flag is exactly false; a null value also skips both steps. The two
        // launches run concurrently, with no ordering between them.
        if(isFileDownloaded.value == false){
            startFileDownload()
            checkIfThereIsMilkCoolerConnected()
        }
    }

    internal fun scheduleTimer() {
        mCountDownTimer.start()
    }

    internal fun cancelTimer() {
        mCountDownTimer.cancel()
    }

    fun startCoffeeMachineDiscovery(){
        viewModelScope.launch(Dispatchers.IO) {
            Logger.logAdvanced(TAG,"Start scanning for the Coffee Machine we are updating.")
            // If never cancelled, each round waits 150 + 20000 + 150 = 20300 ms, so six rounds
            // take about 121.8 s. The loop stops early only when viewModelScope is cancelled.
            for (repeatCount in 0 until CM_DISCOVER_REPEAT_COUNT) {
                Logger.logAdvanced(TAG,"Discover CM. RepeatCount= ${repeatCount}  isCmDiscoverRepeatCancelled= ${isCmDiscoverRepeatCancelled}")
                if(isCmDiscoverRepeatCancelled){
                    continue // cancelled rounds are skipped without scanning
                }else {
                    delay(CM_DISCOVER_DELAY_BETWEEN_SCAN)
                    // Stopping first restarts any scan that is still running, so each round gets a
                    // full CM_DISCOVER_TIMEOUT window.
                    ScanManager.getInstance().stop()
                    ScanManager.getInstance().start(CM_DISCOVER_TIMEOUT)
                    delay((CM_DISCOVER_TIMEOUT+150).toLong())
                }
            }
        }
    }

    internal fun startMilkCoolerUpdate(){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                delay(SMALL_TIMEOUT)
                // Suspends until a status arrives with readWriteAllowed set. If frog is null, the
                // wait is skipped and the update launch below still runs.
                Connection.frog?.statusStateFlow?.first {
                    it != null && it.readWriteAllowed
                }
                // Launched in GlobalScope, so once the wait has passed, clearing the ViewModel
                // does not stop the milk cooler update.
                GlobalScope.launch {
                    try {
                        Connection.frog?.adapter?.updateMilkCooler()
                    } catch (e: NoConnectedCoffeeMachineException) {
                        Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_ABORT))
                    }
                }
            } catch (e: NoConnectedCoffeeMachineException) {
                Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_ABORT))
            } catch (e : CancellationException){
                // Cancellation is ignored here
            }
        }
    }

    internal fun updateFailed(){
        // Clears the adapter queue before flagging failure. postValue is used because the timer's
        // onFinish also calls this method.
        Connection.frog?.adapter?.clearQueue()
        isUpdateFailed.postValue(true)
    }
}
