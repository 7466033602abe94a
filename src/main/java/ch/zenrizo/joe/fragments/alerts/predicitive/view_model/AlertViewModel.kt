/*
 * Keeps a live list of maintenance process types paired with flags, which starts empty, and saves
 * a user's postpone choice for one machine and process type to the database.
 */
package ch.zenrizo.joe.fragments.alerts.predicitive.view_model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import ch.zenrizo.joe.room.AppDatabase
import allatro.src.shared_model.ProcessType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AlertViewModel(application: Application) : AndroidViewModel(application) {


    var maintenanceListToProcess: MutableLiveData<List<Pair<ProcessType, Boolean>>> = MutableLiveData(listOf())

    fun updateMaintenanceAlert(coffeeMachineName: String, processType: ProcessType, neverAskAgain: Boolean) {
        // The write runs on the IO dispatcher in GlobalScope, so it is not tied to this view
        // model's lifetime; if getDatabase returns null, nothing is written.
        GlobalScope.launch (Dispatchers.IO) {
            val db = AppDatabase.getDatabase(getApplication())
            db?.alertMachineDao()?.updateIsPostponed(coffeeMachineName, processType, neverAskAgain)
        }
    }
}
