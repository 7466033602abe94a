/*
 * Keeps state for a generic maintenance step screen and maps a machine progress state code to the
 * matching maintenance process of the connected coffee machine.
 */
package ch.zenrizo.joe.fragments.maintenance.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import allatro.src.connection.common.Progress
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.Process
import allatro.src.shared_model.ProcessType
import allatro.src.shared_model.StateArgument

class MaintenanceGenericStepViewModel: ViewModel() {
    var currentStatus: MutableLiveData<StateArgument> = MutableLiveData()
    var currentProgress: Int = 0
    var type: ProcessType? = null
    var max: Int = 10
    var pdfUrl: String? = null
    var videoUrl: String? = null

    fun getProcessFromProgress(progress: Progress, coffeeMachine: CoffeeMachine?): Process? {
        // Codes are strings grouped by tens, so "62" gives FilterChange and "9A" gives CappuRinse;
        // unlisted codes such as "64" give null.
        val processType: ProcessType? = when (progress.state) {
            "50", "51", "52", "53", "54", "55", "56" -> ProcessType.Decalc
            "60", "61", "62", "63", "65" -> ProcessType.FilterChange
            "70", "71", "72", "73", "74", "75", "76" -> ProcessType.Cleaning
            "90", "91", "92", "93", "94", "95" -> ProcessType.CappuClean
            "9A" -> ProcessType.CappuRinse
            else -> null
        }
        // Returns null when the machine or its process map is null, otherwise the first map value
        // with that type.
        return coffeeMachine?.processMap?.values?.firstOrNull { it.type == processType }
    }
}
