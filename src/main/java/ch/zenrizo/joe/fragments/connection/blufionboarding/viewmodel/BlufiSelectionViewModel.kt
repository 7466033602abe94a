/*
 * Supports the machine selection step. parseMachineInfo turns the first two bytes of a raw payload
 * into a machine id and a display name, and startTimer shows the QR-code onboarding button after a
 * fixed delay.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import allatro.src.connection.CoffeeMachineGenerator
import allatro.src.connection.bluetooth.own.ByteOperations
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BlufiSelectionViewModel : ViewModel() {

    companion object {
        const val SHOW_QR_CODE_BUTTON_DELAY = 10 * 1000L
    }

    val showQrCodeOnboardingButtonLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Returns null when data is null or shorter than two bytes. Otherwise only bytes 0 and 1 are
     * read to form the id.
     */
    fun parseMachineInfo(data: ByteArray?): Pair<Int, String?>? {
        var coffeeMachine: Pair<Int, String?>? = null
        if (data != null && data.size >= 2) {
            val machineId: Int = ByteOperations.getIntFromTwoBytes(data[0], data[1])
            coffeeMachine =
                Pair(machineId, CoffeeMachineGenerator.buildCoffeeMachineNameFromFrog(machineId))
        }
        return coffeeMachine
    }

    fun startTimer() {
        viewModelScope.launch {
            // Waits 10 s (10 * 1000 ms). Each call launches its own timer, and this is the only
            // place the flag becomes true.
            delay(SHOW_QR_CODE_BUTTON_DELAY)
            showQrCodeOnboardingButtonLiveData.postValue(true)
        }
    }

}
