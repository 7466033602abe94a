/*
 * Holds a page's sort order as LiveData, starting unsorted; nextSorting advances it, falling back
 * to NO_SORTING on null.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.statistics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MaintenanceProductCounterViewModel : ViewModel() {

    val sorting = MutableLiveData(SortingType.NO_SORTING)

    fun nextSorting() {
        sorting.value = sorting.value?.getNext() ?: SortingType.NO_SORTING
    }

}
