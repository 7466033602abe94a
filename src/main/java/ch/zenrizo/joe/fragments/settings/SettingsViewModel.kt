/*
 * Keeps the state of the settings screens: the open loader, the selected setting and display
 * entry, the loading-screen signals and a LiveData status. load reads every setting value of a
 * connected Frog on the IO dispatcher and writes a map from storage key to value into
 * loadingDataFlow. That result, or the error, is written only while the flow holds a
 * LoadingStarted value, so a caller sets that state before calling load.
 */
package ch.zenrizo.joe.fragments.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.fragments.connection.Loading
import ch.zenrizo.joe.fragments.connection.LoadingError
import ch.zenrizo.joe.fragments.connection.LoadingInitial
import ch.zenrizo.joe.fragments.connection.LoadingStarted
import ch.zenrizo.joe.fragments.connection.LoadingSuccess

import ch.zenrizo.joe.model.SettingDisplayElement

import allatro.src.connection.Subjects
import allatro.src.connection.common.Frog
import allatro.src.shared_model.settings.SettingElement
import allatro.src.shared_model.settings.SettingsLoader

import io.reactivex.BackpressureStrategy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

open class SettingsViewModel : ViewModel() {
    /**
     * With replay 1 and DROP_OLDEST, emitting never suspends, and each new collector gets only the
     * latest value.
     */
    val loadingScreenFlow = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val selectedSetting = MutableSharedFlow<SettingElement?>(replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val loading = MutableLiveData(LoadingState.FINISHED)
    /**
     * load writes a result here only over a LoadingStarted value, and clearData sets it back to
     * LoadingInitial.
     */
    val loadingDataFlow = MutableStateFlow<Loading<Map<String, String>>>(LoadingInitial())
    /**
     * Holds the running load so that a new load or cancelDataLoading can stop it.
     */
    private var dataLoadingJob: Job? = null

    /** The loader of the settings page that is open (app, frog or machine settings). */
    var settingsLoader: SettingsLoader? = null
    /** The setting whose detail page is open, and the display entry of the display page. */
    var selected: SettingElement? = null
    var displayElement: SettingDisplayElement? = null
    /** The machine's requests to show or hide the loading screen. */
    val loadingScreenSubject: LiveData<Boolean> = LiveDataReactiveStreams.fromPublisher(
        Subjects.loadingScreenSubject.subject.toFlowable(BackpressureStrategy.LATEST))

    fun cancelDataLoading() {
        dataLoadingJob?.cancel()
        dataLoadingJob = null
    }

    fun clearData(frog: Frog?) {
        frog?.settingsLoader?.reset()
        loadingDataFlow.value = LoadingInitial()
    }

    fun load(frog: Frog?) {
        // Without a connected Frog no coroutine starts; the error replaces only a LoadingStarted
        // value, and any other state is left as it is.
        if (frog == null || !frog.connected.get()) {
            loadingDataFlow.compareAndSet(
                LoadingStarted(),
                LoadingError(
                    Exception("selectedFrog must not be null and connection has to be established")
                )
            )
            return
        }
        // Stops any earlier load first, so two jobs never race to write the flow.
        cancelDataLoading()
        dataLoadingJob = viewModelScope.launch(Dispatchers.IO) {
            // Keys follow the settings' position order; with no machine settings the result is an
            // empty map, and a key the loader returns null for maps to an empty string.
            val keys = frog.coffeeMachine.machineSettings?.settingsList?.sortedBy { it.position }?.map { it.storageKey }?: listOf<String>()
            // Only publish the result if loading is still in the started state
            loadingDataFlow.compareAndSet(
                LoadingStarted(),
                LoadingSuccess(
                    keys.associateWith { frog.settingsLoader.load(it) ?: "" }
                )
            )
        }
    }

    fun updateLoading(loadingState: LoadingState){
        viewModelScope.launch(Dispatchers.Main) {
            // Equal states are skipped so observers are not notified twice; the LiveData value has
            // to be set on the main thread, which is why this runs on Dispatchers.Main.
            if(loadingState != loading.value) {
                loading.value = loadingState
            }
        }
    }
}
