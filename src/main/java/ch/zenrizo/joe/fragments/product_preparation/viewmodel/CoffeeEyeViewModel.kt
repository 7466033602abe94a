/*
 * Decides, when a preparation step starts, whether to cancel, continue, or show live status from
 * the connected device, and in that last case forwards each status change to the handler passed
 * most recently. start picks its path only while no scope exists, stop cancels the collector and
 * clears the scope so a later start chooses again, and onCleared calls stop.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel

import androidx.lifecycle.ViewModel
import allatro.src.connection.common.CMUtilManager
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CoffeeEyeViewModel : ViewModel() {
    private var scope: CoroutineScope? = null
    private var handleStatusLambda: ((status: Status?) -> Unit)? = null

    override fun onCleared() {
        super.onCleared()
        stop()
    }

    fun start(
        isRemoteStarted: Boolean,
        cancelLambda: () -> Unit,
        continueLambda: () -> Unit,
        handleStatusLambda: ((status: Status?) -> Unit)
    ) {
        // While a collector is running, a repeated start skips all three paths and only replaces
        // the handler assigned at the end.
        if (scope == null) {
            val frog = Connection.frog
            if (frog == null) {
                cancelLambda.invoke()
            } else if (!isRemoteStarted && CMUtilManager.getCEyeInstructions(frog.uniqueName)) {
                // Shows the current status at once, before the collector sends its first update.
                handleStatusLambda.invoke(frog.statusStateFlow.value)

                // Forward every status change until the scope is cancelled
                scope = CoroutineScope(Dispatchers.Main + Job()).apply {
                    launch {
                        frog.statusStateFlow.collect {
                            this@CoffeeEyeViewModel.handleStatusLambda?.invoke(frog.statusStateFlow.value)
                        }
                    }
                }
            } else {
                continueLambda.invoke()
            }
        }

        this.handleStatusLambda = handleStatusLambda
    }

    fun stop() {
        scope?.cancel()
        scope = null
    }
}
