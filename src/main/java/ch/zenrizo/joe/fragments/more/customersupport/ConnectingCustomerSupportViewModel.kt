/*
 * Connects the user to digital customer support. startConnecting sets a status message and, in
 * readout mode, watches the machine connection. It then reads the country agency's support
 * address, fetches readout data and passes the address plus an optional display-name query to
 * Universal.start. Each call cancels the previous attempt through currentJob. Clearing the
 * ViewModel stops Universal, and updateConnectionString lets suspend callers change the message on
 * the main thread.
 */
package ch.zenrizo.joe.fragments.more.customersupport

import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.managers.CountryManager
import ch.zenrizo.joe.api.model.CountryAgency
import ch.zenrizo.joe.api.repositories.DigitalCustomerSupportRepository
import com.lanmezo.universal.Universal
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection
import allatro.src.connection.enums.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val DISPLAY_NAME_QUERY = "?displayname="

/**
 * Lower bound in milliseconds on how long the readout request takes, enforced through
 * minimumDelayFunction.
 */
private const val MINIMUM_READOUT_DELAY = 500L

@HiltViewModel
class ConnectingCustomerSupportViewModel @Inject constructor(
    private val digitalCustomerSupportRepository: DigitalCustomerSupportRepository,
    countryManager: CountryManager
) : ViewModel() {

    companion object {
        private const val TAG = "ConnectingCustomerSupportViewModel"
    }

    /**
     * Holds the running attempt so that a new startConnecting call can cancel it before starting
     * another.
     */
    private var currentJob: Job? = null

    /**
     * String resource id of the status message shown during connecting; null hides it, which every
     * failure path does.
     */
    val currentConnectionString: MutableState<Int?> = mutableStateOf<Int?>(null)

    private val countryAgencyFlow: Flow<CountryAgency?> = countryManager.countryAgency.getFlow(viewModelScope)

    /**
     * Remembers the last readout choice, so calls with setWithReadout null reuse it.
     */
    private val withReadout = mutableStateOf(false)

    // Runs the function and then waits until at least delayMillis have passed since it started
    private suspend fun <T> minimumDelayFunction(delayMillis: Long, delayedFunction: suspend () -> T): T {
        val begin = System.currentTimeMillis()
        val result = delayedFunction()
        // With delayMillis 500 and a function taking 120 ms, remaining is 380 and that long is
        // waited; at 700 ms remaining is negative and no wait happens.
        val remaining = delayMillis - (System.currentTimeMillis() - begin)
        if (remaining > 0) {
            delay(remaining)
        }
        return result
    }

    override fun onCleared() {
        super.onCleared()
        // Universal is stopped whenever the ViewModel is cleared, whether or not a connection was
        // started.
        Universal.stop()
        Logger.debug(TAG, "onCleared: stop the LanmeZo")
    }

    fun startConnecting(
        setWithReadout: Boolean? = null,
        showConnectionFailedDialog: () -> Unit,
        showNoConnectedMachineDialog: () -> Unit
    ) {



        // Only update when not null
        if (setWithReadout != null) {
            withReadout.value = setWithReadout
        }
        currentJob?.cancel()
        // Snapshot taken so the coroutine uses the choice fixed at call time, even if withReadout
        // changes later.
        val currentWithReadout = withReadout.value
        currentConnectionString.value = if (currentWithReadout) {
            R.string.joe_digital_customer_support_readout_message
        } else {
            R.string.joe_digital_customer_support_queue_message
        }
        currentJob = viewModelScope.launch {

            // With readout, watch the machine connection state
            // If the machine is no longer connected, we need to show the dialog
            val attemptJob = coroutineContext[Job]
            var job: Job? = if (currentWithReadout) {
                launch {
                    Connection.connectionStateFlow.collect {
                        Logger.debug(
                            TAG,
                            "DCS connection state during readout $it"
                        )
                        when (it) {
                            // These states count as a lost machine: the message is cleared, the
                            // dialog shown, and the whole attempt cancelled, including a pending
                            // readout.
                            ConnectionState.SCANNING, ConnectionState.ON_CONNECTION_NEAR_TIMEOUT, ConnectionState.DISCONNECTED, ConnectionState.SCANNING_STOPPED_WITHOUT_DEVICE -> {
                                currentConnectionString.value = null
                                showNoConnectedMachineDialog()
                                attemptJob?.cancel()
                            }
                            else -> {
                                // nothing
                            }
                        }
                    }
                }
            } else {
                null
            }

            // Only the first emitted agency is used; a null agency or null support address leads
            // to the failure dialog.
            val agency = countryAgencyFlow.firstOrNull()
            val dcs = agency?.digitalCustomerSupport

            if (dcs == null) {
                // The watcher must be cancelled, or its endless collect keeps running after the
                // attempt has given up.
                job?.cancel()
                currentConnectionString.value = null
                showConnectionFailedDialog()
            } else {
                // Readout necessity and failures
                val readout = if (currentWithReadout) {
                    // A null readout result here counts as failure and ends the coroutine through
                    // return@launch.
                    minimumDelayFunction(MINIMUM_READOUT_DELAY) {
                        digitalCustomerSupportRepository.sendReadOutData(true)
                    }
                    ?: run {
                        job?.cancel()
                        currentConnectionString.value = null
                        showConnectionFailedDialog()
                        return@launch
                    }
                } else {
                    // Without readout, a null result just means no query is appended.
                    digitalCustomerSupportRepository.sendReadOutData(false)
                }

                // A readout value X becomes "?displayname=X"; null gives an empty suffix.
                val data = readout?.run {
                    "?displayname=$readout"
                } ?: ""

                // Stopped before starting, so later disconnect states no longer raise the
                // no-machine dialog.
                job?.cancel()

                Universal.start(dcs + data)
            }
        }
    }

    suspend fun updateConnectionString(@StringRes stringRes: Int?) {
        // The Compose state is written on the main dispatcher, whatever context the caller runs
        // in.
        withContext(Dispatchers.Main) {
            currentConnectionString.value = stringRes
        }
    }
}
