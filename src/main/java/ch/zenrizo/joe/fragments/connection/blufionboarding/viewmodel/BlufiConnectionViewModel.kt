/*
 * Runs one Blufi onboarding attempt. It builds a BlufiClient for the device the ScanManager found
 * and wraps it in a BluFiConnection with the home Wi-Fi credentials and a nickname/PIN payload. A
 * coroutine then collects the connection's event flow. Codes from both that flow and the
 * connection's callback are posted to blufiConnectionCallBack, while isBlufiConnecting marks that
 * an attempt is under way. resetOnboarding clears both live values and sets the retry counter back
 * to 2, so a later attempt does not show the previous result.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import blufi.espressif.BlufiClient
import allatro.src.bluetooth.BluetoothDevice
import allatro.src.connection.common.ScanManager
import allatro.src.connection.common.SecurityManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BlufiConnectionViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG: String = "BlufiConnectionViewModel"
    }

    /**
     * Holds the coroutine that collects the event flow. Each startConnection call replaces it, so
     * only the latest launch is held here.
     */
    internal var job: Job? = null
    internal var retryGattConnection = 2
    var isBlufiConnecting: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Holds the latest raw event code, posted from the flow and from the connection callback. It
     * is null after resetOnboarding.
     */
    internal var blufiConnectionCallBack: MutableLiveData<Int> = MutableLiveData()

    fun resetOnboarding() {
        // These are direct assignments (setValue), so this method must run on the main thread,
        // unlike the posts in startConnection.
        blufiConnectionCallBack.value = null
        isBlufiConnecting.value = false
        retryGattConnection = 2
    }

    fun startConnection(
        wifiSSID: String?,
        coffeeMachineNickName: String,
        coffeeMachinePIN: String?,
        homeWifiPassword: String,
    ) {

        val uniqueName = ScanManager.getInstance().blufiUniqueName
        if (uniqueName != null) {
            SecurityManager.store(uniqueName, "", "")
        }

        isBlufiConnecting.postValue(true)

        // If no device was scanned or it is not this BluetoothDevice type, the cast gives null and
        // null is handed to BlufiClient.
        val bluetoothDevice = ScanManager.getInstance().blufiDevice as? BluetoothDevice
        val blufiClient = BlufiClient(
            getApplication<Application>().applicationContext,
            bluetoothDevice?.bluetoothDevice
        )

        val bluFiConnection = BluFiConnection(
            blufiClient = blufiClient,
            homeWiFiSSID = wifiSSID,
            password = homeWifiPassword,
            customData = "N:$coffeeMachineNickName;P:$coffeeMachinePIN;",
        ) {
            blufiConnectionCallBack.postValue(it)
        }

        // The collection is bound to viewModelScope, so it is cancelled when the view model is
        // cleared.
        job = viewModelScope.launch {
            bluFiConnection.startConnectionCallBackFlow().collect { connectionEvent ->
                blufiConnectionCallBack.postValue(connectionEvent.code)
            }
        }
    }

}
