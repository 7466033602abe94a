/*
 * Loads the order list when created and keeps the order picked for the details screen.
 */
package ch.zenrizo.joe.fragments.more.mypurchases

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.api.model.ShopOrder
import ch.zenrizo.joe.api.repositories.ShopRepository
import ch.zenrizo.joe.compose.helper.DataFetcher
import com.skydoves.sandwich.getOrNull
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MyPurchasesViewModel @Inject constructor(
    private val repository: ShopRepository
) : ViewModel() {

    /**
     * Loading starts when the view model is created and runs in viewModelScope, so it is cancelled
     * when the view model is cleared. A failed response becomes null data.
     */
    val orderFetcher = DataFetcher(viewModelScope, loadOnCreate = true) {
        repository.getOrders().getOrNull()
    }

    /**
     * Empty until a row is tapped.
     */
    val shopOrderProduct: MutableLiveData<ShopOrder> = MutableLiveData()

}
