/*
 * Holds connection-screen state: Bluetooth and Wi-Fi states from shared flows as LiveData, plus a
 * busy flag and a check flag.
 */
package ch.zenrizo.joe.fragments.connection.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import allatro.src.connection.Subjects

class ConnectionViewModel: ViewModel() {
    val blueState = Subjects.bluetoothStateFlow.asLiveData()
    val wifiState = Subjects.wifiStateFlow.asLiveData()
    val cmBusyState = MutableLiveData<Boolean>()
    var isBluetoothInitialChecked = false
}
