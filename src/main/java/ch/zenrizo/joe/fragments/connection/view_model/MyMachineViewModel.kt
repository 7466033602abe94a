/*
 * Merges stored machines, connection changes and scan results into a MachineList flow computed on
 * IO, and passes delete and connection-state requests to the repository in IO coroutines.
 */
package ch.zenrizo.joe.fragments.connection.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.api.managers.CoffeeMachineIconManager
import ch.zenrizo.joe.api.repositories.CoffeeMachineRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.ScanManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

@HiltViewModel
class MyMachineViewModel @Inject constructor(
    val coffeeMachineRepository: CoffeeMachineRepository,
    val coffeeMachineIconManager: CoffeeMachineIconManager,
) : ViewModel() {

    var areConnectionDialogsShown = false

    /**
     * The connection state value is dropped after the first combine; it only forces a recompute
     * whenever the connection changes.
     */
    val coffeeMachineListFlow = coffeeMachineRepository.loadFromDBFlow()
        .combine(Connection.connectionStateFlow) { savedList, connectionState ->
            savedList to connectionState
        }
        .combine(ScanManager.instance.foundMachinesFlow) { (savedList, _), foundMap ->
            val current = Connection.frog
            // Each saved record takes the current Frog when its uniqueName matches, otherwise the
            // scan hit for its machineId, otherwise null.
            val saved = savedList.map { saved -> // Saved List
                ((current?.takeIf { it.uniqueName == saved.machineId })
                    ?: foundMap[saved.machineId]) to saved
            }.sortedByDescending { it.first?.connected?.get() == true }
            // Every emission requests icons for each found machine, and the callback stores the
            // image on that Frog.
            val discovered = foundMap.values.filter { frog -> // Discovered List
                coffeeMachineIconManager.getCoffeeMachineIcons(
                    viewModelScope,
                    frog.articleNumber.toString()
                ) {
                    frog.coffeeMachine.coffeeMachineImage = it
                }
                // Drops found machines that are already saved, such as a scan hit whose uniqueName
                // equals a saved machineId, so that each machine is listed only once.
                saved.none { it.second.machineId == frog.uniqueName }
            }
            MachineList(saved, discovered)
        }.flowOn(Dispatchers.IO)


    fun deleteCoffeeMachine(frog: Frog) {
        viewModelScope.launch(Dispatchers.IO) {
            coffeeMachineRepository.deleteCoffeeMachineAndDisconnect(frog)
        }
    }

    fun updateCoffeeMachineConnectionState(frog: Frog, isDisconnect: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            coffeeMachineRepository.updateConnectionCoffeeMachine(frog, isDisconnect)
        }
    }
}
