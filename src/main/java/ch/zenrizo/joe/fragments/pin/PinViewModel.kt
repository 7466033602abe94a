/*
 * Drives a PIN dialog: each action sets mode to LOADING, runs SecurityManager and adapter calls
 * off the main thread, then publishes SUCCESS or FAIL through mode. Results return to mode by
 * postValue or by a nested launch on viewModelScope, because LiveData.value may only be set on the
 * main thread.
 */
package ch.zenrizo.joe.fragments.pin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.SecurityManager
import allatro.src.shared_model.PinDialogMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PinViewModel : ViewModel() {
    var pin1 = ""

    val mode = MutableLiveData(PinDialogMode.INVALID)
    var initialMode = PinDialogMode.INVALID


    /**
     * Runs only after removePin has matched the stored PIN; on adapter success it clears the
     * requires-PIN flag and blanks both the stored PIN and the stored hash.
     */
    private suspend fun doRemovePin(pin: String, frog: Frog): PinDialogMode {
        return if (frog.adapter.setPin(pin, "")) {
            Connection.frog?.setRequiresPin(false)
            SecurityManager.store(frog.uniqueName, "", "")
            PinDialogMode.SUCCESS
        } else
            PinDialogMode.FAIL
    }

    fun authorizePin(pin: String, frog: Frog) {
        mode.value = PinDialogMode.LOADING
        viewModelScope.launch(Dispatchers.Default) {
            // The PIN is stored before the adapter answers, so it stays stored even when the
            // result is FAIL.
            SecurityManager.store(frog.uniqueName, pin = pin)
            val newMode = if (frog.adapter.authorizePin(pin))
                PinDialogMode.SUCCESS
            else
                PinDialogMode.FAIL
            // viewModelScope defaults to Dispatchers.Main, which makes this setValue legal.
            viewModelScope.launch {
                mode.value = newMode
            }
        }
    }

    fun pinSize(): Int {
        // With no connected frog the size falls back to 6.
        return Connection.frog?.pinLength ?: 6 //default is 6-digit pin
    }

    fun removePin(pin: String, frog: Frog) {
        mode.value = PinDialogMode.LOADING
        viewModelScope.launch(Dispatchers.IO) {
            // A mismatch yields FAIL without calling the adapter.
            val newMode = if (SecurityManager.getPin(frog.uniqueName) != pin)
                PinDialogMode.FAIL
            else
                doRemovePin(pin, frog)
            mode.postValue(newMode)
        }
    }

    fun setPin(pin: String, frog: Frog) {
        mode.value = PinDialogMode.LOADING
        viewModelScope.launch(Dispatchers.Default) {
            SecurityManager.store(frog.uniqueName, pin = pin)
            // An empty old PIN plus the new one sets a fresh PIN; on success the stored hash is
            // reset to empty.
            val newMode = if (frog.adapter.setPin("", pin)) {
                Connection.frog?.setRequiresPin(true)

                SecurityManager.store(frog.uniqueName, hash = "")
                PinDialogMode.SUCCESS
            } else
                PinDialogMode.FAIL
            viewModelScope.launch {
                mode.value = newMode
            }
        }
    }
}
