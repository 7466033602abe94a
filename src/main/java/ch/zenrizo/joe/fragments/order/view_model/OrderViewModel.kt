/*
 * Exposes the saved order products for the most recently connected machine and lets callers delete
 * or add orders in the database off the main thread. A connection-state flow drives the list: each
 * emission reloads products for the recent machine and name, and the latest list is kept for
 * observers. The preselect manager is shared state: it is reset whenever the offline flow reports
 * a machine, and its current configuration is read when an order is inserted.
 */
package ch.zenrizo.joe.fragments.order.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.api.repositories.ProductRepository
import ch.zenrizo.joe.helpers.PreselectFlowManager
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.DBProductArgument
import ch.zenrizo.joe.utils.extensions.cancellingMap

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

@HiltViewModel
class OrderViewModel @Inject constructor(
    val productRepository: ProductRepository,
    val database: AppDatabase
): ViewModel() {
    val preselectManager = PreselectFlowManager()

    init {
        // reset preselects for every coffee machine emitted by the offline flow
        Connection.offlineCoffeeMachineFlow
            .mapNotNull { it?.second }
            .onEach { machine -> preselectManager.resetPreselects(machine) }
            .launchIn(viewModelScope)
    }


    val isCarousel: MutableState<Boolean> = mutableStateOf(false)
    /**
     * The emitted value is ignored; each emission only triggers a fresh lookup of the recent
     * machine and name. Eager sharing with replay 1 keeps the latest list even with no observer,
     * which insertion relies on for positions.
     */
    val listOfOrders: LiveData<List<AppProduct>> = Connection.connectedToFrogStateFlow
        .cancellingMap {_->
            val coffeeMachine = Connection.recentCoffeeMachine
            val frogName = Connection.recentNameFrog

            // If either value is missing, a single empty list is emitted so the orders clear.
            if (coffeeMachine == null || frogName == null) listOf(emptyList<AppProduct>()).asFlow()
            else {
                productRepository.loadFromDBFlow(frogName, coffeeMachine, "", true)
            }
        }
        .onEach { newOrders ->
            Logger.debug("ProductListViewModel", "flow order products: ${newOrders.joinToString { it.dbProduct.productCode }}")
        }
        .shareIn(viewModelScope + Dispatchers.IO, SharingStarted.Eagerly, replay = 1)
        .asLiveData(viewModelScope.coroutineContext)

    fun deleteOrder(appProduct: AppProduct) {
        viewModelScope.launch(Dispatchers.IO) {
            database.productDao().delete(appProduct.dbProduct)
        }
    }

    fun insertOrderFromAppProduct(product: AppProduct) {
        viewModelScope.launch(Dispatchers.IO) {
            // This is the product's own map, so adding the entry below also changes the product
            // passed in.
            val map = product.arguments
            val uid = product.dbProduct.uid
            val k = "F0"
            // first() suspends until the preselect configuration has emitted a value.
            val v = with(PreselectType) { product.getCurrentPreselectsOrGlobal(preselectManager.currentPreselectConfiguration.first()).convertPreselectTypesToHexValue() }
            // An existing entry under this key is replaced.
            map[k] = DBProductArgument(uid, k, v)

            val productDao = database.productDao()
            // The new order goes one past the highest position, so positions 0 and 3 give 4; with
            // no loaded list or an empty one it is 0.
            productDao.insertOrder(
                machineId = product.dbProduct.machineId,
                product = product.dbProduct,
                arguments = product.arguments.values.toList(),
                position = listOfOrders.value?.maxOfOrNull { order -> order.dbProduct.position+1 } ?: 0
            )
        }
    }
}
