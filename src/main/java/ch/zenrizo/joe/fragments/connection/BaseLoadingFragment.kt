/*
 * Serves as the base for fragments that load data of type T while following the machine
 * connection, and drives a Loading state machine together with a loading indicator's visibility.
 * Connection changes feed the state: CONNECTED sets LoadingReady, and every other value sets
 * LoadingOfflineCheck and cancels loading. A second observer on loadingFlow acts on each state.
 * Offline-check and ready states consult existingDataHandling, ready starts a load only when no
 * data exists and a compare-and-set to started succeeds, and the offline, success and error states
 * hand off to subclass callbacks.
 */
package ch.zenrizo.joe.fragments.connection

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import ch.zenrizo.joe.R
import ch.zenrizo.joe.utils.extensions.showToast
import ch.zenrizo.joe.views.LoadingView
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Frog
import allatro.src.connection.enums.ConnectionState
import kotlinx.coroutines.flow.MutableStateFlow

abstract class BaseLoadingFragment<T : Any>() : Fragment() {
    abstract fun getFrog(): Frog?
    abstract val loggingTag: String
    abstract val loadingIndicator: LoadingView
    abstract val loadingFlow: MutableStateFlow<Loading<T>>

    abstract fun onCMConnected()
    abstract fun onCMDisconnected()
    abstract fun onFrogIsNull()
    /**
     * The callback receives already available data, or null. That value decides what offline mode
     * shows and whether Ready triggers a fresh load.
     */
    abstract fun existingDataHandling(updateLoadingState: (T?) -> Unit)
    /**
     * Callers pass new instances as expect, so a swap can only succeed if the implementation
     * compares by value or by type rather than by identity.
     */
    abstract fun loadingStateCAS(expect: Loading<T>, update: Loading<T>): Boolean
    abstract fun startLoadingData()
    abstract fun cancelLoadingData()
    abstract fun onLoadingOffline(result: T?)

    abstract fun onLoadingSuccess(result: T)
    abstract fun setLoadingState(value: Loading<T>)

    /**
     * The default shows a toast, and subclasses may override it.
     */
    open fun onLoadingError() {
        this.context?.showToast(R.string.joe_wiazrd_fehler)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observe call returns Unit, so the elvis runs onFrogIsNull only when the frog or its
        // flow is null. In that case no connection observer exists, and state changes come from
        // the subclass alone.
        getFrog()?.connectionStateFlow?.asLiveData()?.observe(viewLifecycleOwner) {
            Logger.debug(loggingTag, "connection state: $it -- ${getFrog()}")
            if (it == ConnectionState.CONNECTED) {
                setLoadingState(LoadingReady())
                onCMConnected()
            } else {
                // Any state other than CONNECTED counts as offline here, so a running load is
                // cancelled before onCMDisconnected runs.
                setLoadingState(LoadingOfflineCheck())
                cancelLoadingData()
                onCMDisconnected()
            }
        } ?: onFrogIsNull()

        loadingFlow.asLiveData().observe(viewLifecycleOwner) { state ->
            Logger.debug(loggingTag, "loading state: $state")
            // The when yields the indicator visibility. Initial and OfflineCheck keep the current
            // value unchanged.
            loadingIndicator.visibility = when (state) {
                // ------------------------ INITIALISING ------------------------
                is LoadingInitial -> loadingIndicator.visibility
                // ------------------------ OFFLINE CHECK ------------------------
                is LoadingOfflineCheck -> {
                    // The switch to Offline(result) happens only while the state is still
                    // OfflineCheck, so a Ready set by a reconnect in the meantime is not
                    // overwritten.
                    existingDataHandling { result ->
                        loadingStateCAS(LoadingOfflineCheck<T>(), LoadingOffline(result))
                    }
                    loadingIndicator.visibility
                }
                // ------------------------ OFFLINE ------------------------
                is LoadingOffline -> {
                    // An exception from the subclass handler becomes LoadingError, and the next
                    // emission then calls onLoadingError.
                    try {
                        onLoadingOffline(state.result)
                    } catch (e: Exception) {
                        setLoadingState(LoadingError(e))
                    }
                    View.INVISIBLE
                }
                // ------------------------ READY ------------------------
                is LoadingReady -> {
                    // With null data and the state still Ready, the compare-and-set moves it to
                    // Started and exactly one startLoadingData runs. Existing data skips loading
                    // and goes straight to Success.
                    existingDataHandling { result ->
                        if (result == null) {
                            if (loadingStateCAS(LoadingReady<T>(), LoadingStarted())) {
                                startLoadingData()
                            }
                        } else {
                            setLoadingState(LoadingSuccess(result))
                        }
                    }
                    View.VISIBLE
                }
                // ------------------------ STARTED ------------------------
                is LoadingStarted -> View.VISIBLE
                // ------------------------ ERROR ------------------------
                is LoadingError -> {
                    onLoadingError()
                    View.INVISIBLE
                }
                // ------------------------ SUCCESS ------------------------
                is LoadingSuccess -> {
                    try {
                        onLoadingSuccess(state.result)
                    } catch (e: Exception) {
                        setLoadingState(LoadingError(e))
                    }
                    View.INVISIBLE
                }
                // ------------------------ UNKNOWN ------------------------
                else -> {
                    onLoadingError()
                    View.INVISIBLE
                }
            }
        }
    }
}
