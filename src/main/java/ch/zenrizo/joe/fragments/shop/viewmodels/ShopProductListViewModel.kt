/*
 * Exposes the country-dependent shop product list to the UI. The flow taken from CountryManager is
 * turned into LiveData tied to viewModelScope, and fetchProducts asks that same flow to reload
 * from the API, so observers of productsLiveData receive the new list.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.api.managers.CountryCodeDependencyFlow
import ch.zenrizo.joe.api.managers.CountryManager
import ch.zenrizo.joe.api.model.ShopProductListResponse
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class ShopProductListViewModel @Inject constructor(
    val supportedVersionRepository: SupportedVersionRepository,
    countryManager: CountryManager
): ViewModel() {
    val products: CountryCodeDependencyFlow<List<ShopProductListResponse>> = countryManager.shopProducts
    val productsLiveData: LiveData<List<ShopProductListResponse>?> = products.getFlow(viewModelScope).asLiveData()
    fun fetchProducts() {
        // The fetch runs in a coroutine launched in viewModelScope, so it is cancelled when the
        // view model is cleared.
        viewModelScope.launch { products.fetchFromApi(this) }
    }
}
