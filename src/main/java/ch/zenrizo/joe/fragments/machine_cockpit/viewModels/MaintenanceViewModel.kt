/*
 * Holds the maintenance screen's state for the connected coffee machine. On creation it builds one
 * Maintenance entry per supported instruction the machine reports. loadData reads the machine's
 * maintenance statistics in the background, stores them by process type and calls mergeData, which
 * copies the numbers onto those entries, applies alerts and posts the list. The selected type
 * drives both getProcess and startMaintenance, so it must be set before either does anything.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.machine_cockpit.maintenance.Maintenance

import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Status
import allatro.src.connection.errors.NoConnectedCoffeeMachineException
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.Process
import allatro.src.shared_model.ProcessType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MaintenanceViewModel(application: Application) : AndroidViewModel(application) {

    var coffeeMachine: CoffeeMachine? = null
    private val isLoading = MutableLiveData(false)
    private val listOfMaintenance = MutableLiveData<ArrayList<Maintenance>>()

    private var cmUniqueId: String? = null
    private var loaded = false
    var maintenance: ArrayList<Maintenance> = arrayListOf()

    /**
     * Statistic value per process type from the last read; cleared and refilled on each successful
     * load, and its emptiness decides whether loadData may skip a reload.
     */
    private val maintenanceValues = hashMapOf<ProcessType, Int>()

    var type: ProcessType? = null

    companion object {

        const val TAG = "MaintenanceViewModel"

    }

    init {
        coffeeMachine = Connection.coffeeMachine
        val context = getApplication<Application>().baseContext
        // Entries follow the order of the machine's instruction list and start at value 0; types
        // other than the four handled here get no entry, and a type listed twice gets two entries.
        Connection.frog?.coffeeMachine?.maintenanceInstructionList?.forEach {
            when (it.type) {
                ProcessType.Cleaning -> {
                    maintenance.add(
                        Maintenance(
                            context.getString(R.string.joe_maintenance_details_process_cleaning),
                            R.drawable.ic_cleaning,
                            type = ProcessType.Cleaning,
                            value = 0,
                            background = R.drawable.rounded_selector_blue
                        )
                    )
                }
                ProcessType.FilterChange -> {
                    maintenance.add(
                        Maintenance(
                            context.getString(R.string.joe_maintenance_details_process_filterchange),
                            R.drawable.ic_filter,
                            type = ProcessType.FilterChange,
                            value = 0,
                            background = R.drawable.rounded_selector_blue
                        )
                    )
                }
                ProcessType.Decalc -> {
                    maintenance.add(
                        Maintenance(
                            context.getString(R.string.joe_maintenance_details_process_decalc),
                            R.drawable.ic_descaling,
                            type = ProcessType.Decalc,
                            value = 0,
                            background = R.drawable.rounded_selector_blue
                        )
                    )
                }
                ProcessType.CappuClean -> {
                    maintenance.add(
                        Maintenance(
                            context.getString(R.string.joe_maintenance_details_process_cappuclean),
                            R.drawable.ic_milk_cleaning,
                            type = ProcessType.CappuClean,
                            value = 0,
                            background = R.drawable.rounded_selector_blue
                        )
                    )
                }
                else -> {}
            }
        }
    }

    private fun getMaintenanceAlertFromCM(): List<Int> {
        return Connection.frog?.coffeeMachine?.alertsToShow ?: emptyList()
    }

    /**
     * Types with a stored statistic take its value; types without one keep their value and get
     * their bar hidden. An active alert then overrides both: a Decalc entry with stored value 40
     * and the decalc alert present ends at 100 with its bar hidden.
     */
    private fun mergeData() {
        val maintenanceAlerts = getMaintenanceAlertFromCM()
        maintenance.forEach {
            if (maintenanceValues.contains(it.type)) {
                maintenanceValues[it.type]?.let { value -> it.value = value }
            } else {
                it.barVisible = false
            }

            // alert 33 marks a pending decalc, alert 41 a pending cappu clean
            val setTo100 = if (it.type == ProcessType.Decalc) {
                maintenanceAlerts.contains(Status.BIT_INDEX_DECALC_ALERT)
            } else {
                it.type == ProcessType.CappuClean && maintenanceAlerts.contains(Status.BIT_INDEX_CAPPUCLEAN_ALERT)
            }

            if (setTo100) {
                it.value = 100
                it.barVisible = false
            }
        }

        // Posts the same list instance that was mutated in place.
        listOfMaintenance.postValue(maintenance)
    }

    fun getProcess(): Process? {
        val processType = type ?: return null
        // Returns the first process whose type matches; null when no type is selected, no machine
        // is set, the map is empty or nothing matches.
        return coffeeMachine?.processMap?.values?.takeIf { it.isNotEmpty() }?.find {
            it.type == processType
        }
    }

    /**
     * Skips the read only when an id was saved, it equals the current connection's uniqueName and
     * statistics are present; otherwise it saves the id and reads again.
     */
    fun loadData(frog: Frog) {
        // return if we have already loaded the data
        if ((loaded || cmUniqueId != null) && cmUniqueId == Connection.frog?.uniqueName && maintenanceValues.isNotEmpty()) {
            isLoading.postValue(false)
            loaded = true
            return
        }

        isLoading.postValue(true)

        // save the name of the CM of which we have loaded the values
        cmUniqueId = Connection.frog?.uniqueName

        viewModelScope.launch(Dispatchers.IO) {

            // The read goes through the frog passed in, while the saved id comes from
            // Connection.frog.
            val frogEmit = frog.adapter.readMaintenanceStatusStatistics()

            if (frogEmit != null) {
                frogEmit.valueList?.let {
                    // This nested launch runs on the scope's default main dispatcher, so the map
                    // is cleared, refilled and merged there rather than on the IO thread.
                    viewModelScope.launch {
                        maintenanceValues.clear()
                        for (value in it) {
                            // Values without a type are dropped; a repeated type keeps the last
                            // value.
                            value.type?.let {
                                maintenanceValues[it] = value.value
                            }

                        }

                        mergeData()
                    }
                }
            }
            // Ends the loading also when the machine sent no values
            isLoading.postValue(false)
        }
        loaded = true
    }

    fun startMaintenance() {
        if (type == null) {
            return
        }
        viewModelScope.launch {
            // type is a mutable property, so it is copied once and null-checked again inside the
            // coroutine.
            val processType = type
            coffeeMachine?.processMap?.values?.toList()?.let { processes ->
                if (processType == null) return@let
                // Every process of the selected type is started, not only the first one found.
                for (process in processes) {
                    if (process.type != processType) continue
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
