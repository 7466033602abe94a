/*
 * Holds the state of a maintenance step screen: a status string with an optional argument, the
 * progress maximum and current value, a process type, and document and video links.
 * getProcessFromProgress maps a progress state code to a process type and looks up the machine's
 * matching process.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import allatro.src.connection.common.Progress
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.Process
import allatro.src.shared_model.ProcessType
import allatro.src.shared_model.StateArgument
import kotlin.Pair

class MaintenanceGenericStepViewModel : ViewModel() {
    var currentStatus: MutableLiveData<Pair<String, StateArgument?>> = MutableLiveData()
    var max = 10
    var type: ProcessType? = null
    var pdfUrl: String? = null
    var videoUrl: String? = null
    var currentProgress: Int = 0

    fun getProcessFromProgress(progress: Progress, coffeeMachine: CoffeeMachine?): Process? {
        // This local type shadows the type property, which the method leaves unchanged, and any
        // state code not listed gives null.
        val type: ProcessType? = when (progress.state) {
            "50", "51", "52", "53", "54", "55", "56" -> ProcessType.Decalc
            "60", "61", "62", "63", "65" -> ProcessType.FilterChange
            "70", "71", "72", "73", "74", "75", "76" -> ProcessType.Cleaning
            "90", "91", "92", "93", "94", "95" -> ProcessType.CappuClean
            "9A" -> ProcessType.CappuRinse
            else -> null
        }
        // Returns the first process whose type equals the mapped one, including null. It returns
        // null when the machine or its process map is null or nothing matches.
        return coffeeMachine?.processMap?.values?.firstOrNull { it.type == type }
    }

}
