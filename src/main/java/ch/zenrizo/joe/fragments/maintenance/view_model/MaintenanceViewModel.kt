/*
 * Backs the maintenance screen. The constructor builds one entry per supported maintenance type.
 * loadData reads per-type statistics from the machine on the IO dispatcher. mergeData then copies
 * those values and the pending machine alerts into the entries and publishes the list through
 * listOfMaintenance. Set type before calling startMaintenance or getProcess, because both look up
 * the machine's processes by that type.
 */
package ch.zenrizo.joe.fragments.maintenance.view_model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.maintenance.model.Maintenance
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Status
import allatro.src.connection.errors.NoConnectedCoffeeMachineException
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.Process
import allatro.src.shared_model.ProcessType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MaintenanceViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        val TAG = MaintenanceViewModel::class.simpleName ?:""
    }

    var loaded: Boolean = false
    private var cmUniqueId : String? = null
    /**
     * Read once, when the view model is created; startMaintenance and getProcess use this
     * reference, while the constructor and the alert lookup read Connection.frog directly.
     */
    var coffeeMachine : CoffeeMachine? = Connection.coffeeMachine
    var isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    var listOfMaintenance: MutableLiveData<ArrayList<Maintenance>> = MutableLiveData()
    /**
     * The same list instance is posted on every merge, and its entries are changed in place.
     */
    var maintenance: ArrayList<Maintenance> = arrayListOf()
    var maintenanceValues: HashMap<ProcessType, Int> = hashMapOf()
    var isComingFromCockpit: Boolean = false

    /**
     * While null, startMaintenance does nothing and getProcess returns null.
     */
    var type: ProcessType? = null
    var currentProgress: Int = 0
    var showProgress: Boolean = false

    init {
        val baseContext = getApplication<Application>().baseContext
        // One entry per maintenance instruction the connected machine supports
        Connection.frog?.coffeeMachine?.maintenanceInstructionList?.forEach {
            // Instruction types other than these four get no entry.
            when (it.type){
                ProcessType.Cleaning -> {
                    maintenance.add(Maintenance(baseContext.getString(R.string.joe_maintenance_details_process_cleaning), R.drawable.geraet_reinigen, ProcessType.Cleaning, 0, R.drawable.rounded_selector_blue))
                }
                ProcessType.FilterChange -> {
                    maintenance.add(Maintenance(baseContext.getString(R.string.joe_maintenance_details_process_filterchange), R.drawable.filter_wechseln, ProcessType.FilterChange, 0, R.drawable.rounded_selector_blue))
                }
                ProcessType.Decalc -> {
                    maintenance.add(Maintenance(baseContext.getString(R.string.joe_maintenance_details_process_decalc), R.drawable.entkalkung_alert, ProcessType.Decalc, 0, R.drawable.rounded_selector_blue))
                }
                ProcessType.CappuClean -> {
                    maintenance.add(Maintenance(baseContext.getString(R.string.joe_maintenance_details_process_cappuclean), R.drawable.milchsystem_reinigung_alarm, ProcessType.CappuClean, 0, R.drawable.rounded_selector_blue))
                }
                else -> {}
            }
        }
    }

    fun loadData(frog: Frog) {
        // Values for the same machine are already there, nothing to reload
        if ((loaded || cmUniqueId != null) && cmUniqueId == Connection.frog?.uniqueName && maintenanceValues.isNotEmpty()) {
            isLoading.postValue(false)
            loaded = true
            return
        }
        isLoading.postValue(true)
        // Recorded before the read finishes, so the id reflects the requested machine even if the
        // read yields nothing.
        cmUniqueId = Connection.frog?.uniqueName
        viewModelScope.launch(Dispatchers.IO) {
            // A null response or value list leaves the existing values and entries unchanged.
            val response = frog.adapter.readMaintenanceStatusStatistics()
            response?.valueList?.let { list ->
                viewModelScope.launch {
                    maintenanceValues.clear()
                    list.forEach {
                        // Statistics without a type are dropped.
                        it.type?.let {
                                    type_ -> maintenanceValues[type_] = it.value
                        }
                    }
                    mergeData()
                }
            }
            // Ends the loading also when the machine sent no values
            isLoading.postValue(false)
        }
        // Set immediately, before the background read completes.
        loaded = true
    }

    fun mergeData() {
        val coffeeMachineAlerts = getMaintenanceAlertFromCM()
        maintenance.forEach {
            // For example, a Decalc statistic of 40 sets that entry's value to 40.
            if (maintenanceValues.containsKey(it.type)) {
                maintenanceValues[it.type]?.let {value -> it.value = value }
            } else {
                // With no statistic for the type, the bar is hidden and the value keeps whatever
                // it held before.
                it.barVisible = false
            }
            // A pending machine alert (33 for decalc, 41 for cappu clean) marks the entry as fully due
            if ((it.type == ProcessType.Decalc && coffeeMachineAlerts.contains(Status.BIT_INDEX_DECALC_ALERT)) || (it.type == ProcessType.CappuClean && coffeeMachineAlerts.contains(Status.BIT_INDEX_CAPPUCLEAN_ALERT))) {
                it.value = 100
                it.barVisible = false
            }
        }
        listOfMaintenance.postValue(maintenance)
    }

    fun getMaintenanceAlertFromCM(): List<Int> {
        // Falls back to an empty list when no machine is connected, so no entry is forced to 100.
        Connection.frog?.coffeeMachine?.let {
            return it.alertsToShow
        }
        return listOf()
    }

    fun startMaintenance(){
        type ?: return
        // GlobalScope is not tied to this view model, so the launch keeps running after the view
        // model is cleared.
        GlobalScope.launch {
            type?.let { type ->
                coffeeMachine?.processMap?.values?.forEach { process ->
                    if (process.type == type) {
                        try {
                            Connection.frog?.adapter?.startProcess(process)
                        } catch (e: NoConnectedCoffeeMachineException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    fun getProcess(): Process? {
        // Returns the first match in the map's iteration order, or null if nothing matches.
        return type?.let { type -> coffeeMachine?.processMap?.values?.find { it.type == type } }
    }

}
