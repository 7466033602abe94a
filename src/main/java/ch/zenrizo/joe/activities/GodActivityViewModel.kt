/*
 * Holds the UI state for an activity that hosts coffee machine screens. It turns the shared Rx
 * subjects for connection state and last machine id into LiveData, and keeps StateFlows for
 * alerts, title and destination. setupMediators must run before cmName is useful: it makes cmName
 * follow the custom name stored in the database for the machine that lastCM reports, and falls
 * back to the machine's own name. startScanning waits for navigation to reach a listed destination
 * before starting the scan, and resetStartScanning re-arms it. Data loading and name updates run
 * off the main thread.
 */
package ch.zenrizo.joe.activities

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.ApplicationDataLoader
import ch.zenrizo.joe.api.managers.CoffeeMachineIconManager
import ch.zenrizo.joe.api.repositories.AppSettingsRepository
import ch.zenrizo.joe.api.repositories.AvailableRecipeLanguagesRepository
import ch.zenrizo.joe.api.repositories.CoffeeMachineRepository
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository
import ch.zenrizo.joe.room.AppDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.BackpressureStrategy
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import allatro.src.connection.OfflineCoffeeMachine
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection
import allatro.src.connection.common.ScanManager
import allatro.src.connection.enums.ConnectionState
import allatro.src.shared_model.Alert
import allatro.src.shared_model.CoffeeMachine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class GodActivityViewModel @Inject constructor(
    val application: Application,
    private val sharedPreferences: SharedPreferences,
    private val appDatabase: AppDatabase,
    val coffeeMachineIconManager: CoffeeMachineIconManager,
    val supportedVersionRepository: SupportedVersionRepository,
    var coffeeMachineRepository: CoffeeMachineRepository,
    var availableRecipeLanguagesRepository: AvailableRecipeLanguagesRepository,
    var appSettingsRepository: AppSettingsRepository
) : ViewModel() {

    var updateEnforcementPopupOnFirstLaunch = true

    val shouldIgnoreStatusForPreparationOrMaintenance = AtomicBoolean(false)

    var showAlertsDestFlow =
        MutableStateFlow(false)
    var showAlertsStatusFlow = MutableStateFlow(false)
    // This one holds the alert states of the current coffee machine
    var shouldAlertBlink = MutableStateFlow(false)
    val alertsListFlow = MutableStateFlow<List<Alert>>(listOf())

    /**
     * BUFFER keeps every emission the subject sends while downstream is slow, so no connection
     * state change is dropped.
     */
    val coffeeMachineConnectionState: LiveData<ConnectionState> = LiveDataReactiveStreams.fromPublisher(
        Subjects.connectionStateSubject.subject.toFlowable(
            BackpressureStrategy.BUFFER
        )
    )

    val lastCM: LiveData<String> = LiveDataReactiveStreams.fromPublisher(
        Subjects.lastCMSubject.subject.toFlowable(
            BackpressureStrategy.BUFFER
        )
    )

    val actionBarTitle = MutableStateFlow("")

    fun getCoffeeMachineIcon(
        articleNumber: String,
        passImageString: (String?) -> Unit
    ) {
        coffeeMachineIconManager.getCoffeeMachineIcons(
            this.viewModelScope,
            articleNumber = articleNumber,
            onSuccess = passImageString
        )
    }

    fun loadApp() {
        Logger.debug(TAG, "loadApp")
        // GlobalScope lets loading carry on after this ViewModel is cleared, which viewModelScope
        // would cancel.
        GlobalScope.launch(Dispatchers.IO) {
            ApplicationDataLoader.load(
                context = application.applicationContext,
                supportedVersionRepository,
                coffeeMachineRepository,
                availableRecipeLanguagesRepository
            )

            Logger.debug(TAG, "ApplicationBase loading finished")
        }
    }

    val cmName = MediatorLiveData<String>()
    private var cmNameUnmediated: LiveData<String>? = MutableLiveData<String>()
    val showConnectionToolbar = MutableLiveData<Boolean>()
    val destinationStateFlow = MutableStateFlow<Int?>(null)

    /**
     * Starts as DISCONNECTED and is separate from coffeeMachineConnectionState, which only
     * reflects what the subject emits.
     */
    val connectionState = MutableLiveData<ConnectionState>(ConnectionState.DISCONNECTED)

    // Scanning activated only once on startup and then only when activity gets in resumed state
    private val startScanning = AtomicBoolean(true)
    fun resetStartScanning() {
        startScanning.set(true)
    }

    private val addedSources = AtomicBoolean(false)

    fun setupMediators() {
        // This function needs to be run only once otherwise it causes infinite calling of the mediator.
        if (addedSources.compareAndSet(false, true) == false) return
        val offlineCoffeeMachine = OfflineCoffeeMachine.offlineCoffeeMachine
        // For the offline machine, first is the key used for the database lookup and second
        // supplies the fallback machineName when no custom name is stored.
        offlineCoffeeMachine?.let {
            cmName.value = it.second.machineName
            cmNameUnmediated = appDatabase.coffeeMachineDao().getCustomNameLD(it.first)
            cmName.addSource(cmNameUnmediated!!) { name ->
                cmName.value = if (name.isNullOrEmpty()) it.second.machineName else name
            }
        }

        // MediatorLiveData rejects adding a source that is already registered with a different
        // observer, so lastCM is removed before it is added again.
        cmName.removeSource(
            lastCM
        )
        cmName.addSource(
            lastCM
        ) { uniqueMachineId ->
            cmNameUnmediated?.let {
                // Drops the previous machine's custom-name source so only the current machine
                // drives cmName.
                cmName.removeSource(it)
            }

            cmNameUnmediated = appDatabase.coffeeMachineDao().getCustomNameLD(uniqueMachineId)

            cmNameUnmediated?.let {
                cmName.addSource(it) {
                    // A null or empty custom name falls back to the recently connected machine's
                    // name, and cmName becomes null if there is none.
                    cmName.value = if (it.isNullOrEmpty()) {
                        val connectedCoffeeMachine: CoffeeMachine? =
                            Connection.recentCoffeeMachine
                        connectedCoffeeMachine?.machineName
                    } else {
                        it
                    }
                }
            }
        }
    }

    /**
     * Returns true only on the first call, when the preference is still missing, and stores false
     * so later calls return false; apply writes asynchronously.
     */
    fun shouldShowUserDataPopUp(): Boolean {
        val showUserDataWarning =
            sharedPreferences.getBoolean("isFirstTimeUserDataInfo", true)

        if (showUserDataWarning) {
            with(sharedPreferences.edit()) {
                this.putBoolean("isFirstTimeUserDataInfo", false)
                this.apply()
            }
        }

        return showUserDataWarning
    }

    fun startScanning() {
        // Flips true to false so only one scan coroutine is launched until resetStartScanning sets
        // the flag again.
        if (startScanning.compareAndSet(true, false)) {
            viewModelScope.launch(Dispatchers.Default) {
                // Suspends until navigationStateFlow holds a destination in the trigger list; if
                // none ever comes, the coroutine waits until viewModelScope is cancelled.
                Subjects.navigationStateFlow.first { dest ->
                    DESTINATIONS_THAT_TRIGGER_SCANNING_WHEN_ACTIVITY_RESUMED.contains(dest)
                }
                ScanManager.instance.start()
            }
        }
    }

    fun updateCoffeeMachineName(uniqueName: String, customName: String) {
        // The database write runs on the IO dispatcher so the caller's thread is never blocked.
        viewModelScope.launch(Dispatchers.IO) {
            appDatabase.coffeeMachineDao().updateCustomName(
                uniqueName,
                customName
            )
        }
    }

    companion object {
        const val TAG = "GodActivityViewModel"
    }
}
