/*
 * Advances the connected device to the next product step on an IO coroutine in the view model's
 * scope, and does nothing when there is no device or adapter.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import allatro.src.connection.common.Connection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FrotherUnmountViewModel : ViewModel() {
    fun nextStep() {
        viewModelScope.launch(Dispatchers.IO) {
            Connection.frog?.adapter?.nextProductStep()
        }
    }
}
