/*
 * Runs the PIN dialog shown on first connection, using the mode LiveData as the state the UI
 * reads. Each action first sets mode to LOADING or relies on the earlier state, then calls the
 * device in viewModelScope on a background dispatcher. When the call finishes, it publishes
 * SUCCESS or a failure mode. authorizePin and removePin store the entered PIN through
 * SecurityManager before calling the device. sendAuthorizationCommand and removePin wait until the
 * frog's TCP manager stops running before they send the connection setup command.
 */
package ch.zenrizo.joe.fragments.first_connect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_model.AuthenticationState
import allatro.src.shared_model.FirstConnectDialogMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class FirstConnectPinViewModelActivity : ViewModel() {
    var finishJob: Job? = null
    var pin1 = ""
    val mode = MutableLiveData(FirstConnectDialogMode.INVALID)
    val pmodeActiveLD: MutableLiveData<Boolean> = MutableLiveData(true)
    var initialMode = FirstConnectDialogMode.INVALID

    fun authorizePin(pin: String, frog: Frog) {
        mode.value = FirstConnectDialogMode.LOADING
        SecurityManager.store(
            frog.uniqueName,
            pin = pin
        )
        viewModelScope.launch(Dispatchers.Default) {
            val res = frog.adapter.authorizePin(pin)
            val newMode = if (res) {
                FirstConnectDialogMode.SUCCESS
            } else {
                FirstConnectDialogMode.FAIL_RETRY
            }
            // The inner launch runs on viewModelScope's main dispatcher, so mode can be set with
            // value instead of postValue.
            viewModelScope.launch {
                mode.value = newMode
            }
        }
    }

    /**
     * This flag makes sure the authorization command is sent at most once per ViewModel, because
     * compareAndSet lets only the first caller through.
     */
    val commandsSent = AtomicBoolean(false)

    companion object {
        const val MESSAGE_TIMEOUT = 2500L
    }

    fun sendAuthorizationCommand(frog: WifiFrog) {
        if (!commandsSent.compareAndSet(false, true)) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Polls every 200 ms until the TCP manager reports that it is no longer running.
            while (frog.tcpManager.isTCPRunning()) {
                delay(200)
            }
            // Only an explicit true counts as success, and both false and null give FAIL.
            mode.postValue(
                if (frog.adapter.sendConnectionSetupCommand() == true)
                    FirstConnectDialogMode.SUCCESS
                else
                    FirstConnectDialogMode.FAIL
            )
        }
    }

    /**
     * Falls back to a PIN length of 6 when Connection.frog is null.
     */
    fun pinSize(): Int = Connection.frog?.pinLength ?: 6

    fun removePin(pin: String, frog: Frog) {
        mode.value = FirstConnectDialogMode.LOADING
        SecurityManager.store(
            frog.uniqueName,
            pin = pin
        )
        viewModelScope.launch(Dispatchers.Default) {
            // A frog that is not a WifiFrog, or a null result, counts as failure.
            val setResult = (frog as? WifiFrog)?.adapter?.setPin("", "") ?: false

            if (!setResult) {
                mode.postValue(FirstConnectDialogMode.FAIL_RETRY)
                return@launch
            }

            // The stored credentials are cleared only after the device has accepted the empty PIN.
            SecurityManager.store(frog.uniqueName, "", "")

            frog.setRequiresPin(false)
            while ((frog as WifiFrog).tcpManager.isTCPRunning()) {
                delay(200)
            }
            frog.authenticationStateFlow.value = AuthenticationState.AUTHENTICATION_NEEDED


            // As in sendAuthorizationCommand, only true gives SUCCESS.
            val res  = (frog as WifiFrog).adapter.sendConnectionSetupCommand()
            mode.postValue(
                if (res == true) FirstConnectDialogMode.SUCCESS
                else FirstConnectDialogMode.FAIL
            )
        }
    }


}
