/*
 * Backs the address definitions screen. On creation it starts loading titles from the repository
 * and publishes the built-in country list, both as read-only LiveData. Country details come from
 * the country manager as LiveData. Zip validation looks up a country and passes its zip rule to a
 * caller's callback, setting the inherited loading flag around the lookup.
 */
package ch.zenrizo.joe.fragments.more.addresses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.api.getFailureMessage
import ch.zenrizo.joe.api.managers.CountryManager
import ch.zenrizo.joe.api.model.AVAILABLE_COUNTRIES
import ch.zenrizo.joe.api.model.Countries
import ch.zenrizo.joe.api.model.CountryDetailsResponse
import ch.zenrizo.joe.api.model.Titles
import ch.zenrizo.joe.api.repositories.DefinitionsRepository
import ch.zenrizo.joe.base.BaseViewModel

import com.skydoves.sandwich.ApiResponse

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class AddressDefinitionsViewModel @Inject constructor(
    val repository: DefinitionsRepository,
    private val countryManager: CountryManager
) : BaseViewModel<Unit>() {

    /**
     * Set only when a country lookup yields no zip rule, kept apart from the inherited general
     * error message.
     */
    private val _errorMessageDetails = MutableLiveData<String?>()
    private val _titles = MutableLiveData<List<Titles>?>()
    private val _availableCountriesList = MutableLiveData<List<Countries>?>()
    /**
     * Built once when the view model is created, so every caller of getCurrentCountryDetails
     * shares the same LiveData.
     */
    private val currentCountryDetails: LiveData<CountryDetailsResponse?> = countryManager.countryDetails
        .getFlow(viewModelScope)
        .asLiveData()

    companion object {
        const val TAG = "DefinitionsViewModel"
    }

    /**
     * Both loads start before any observer attaches, and LiveData hands the latest value to an
     * observer when it subscribes.
     */
    init {
        fetchTitles()
        getAvailableCountries()
    }

    val titles: LiveData<List<Titles>?>
        get() = _titles

    val availableCountriesList: LiveData<List<Countries>?>
        get() = _availableCountriesList

    val errorMessageDetails: LiveData<String?>
        get() = _errorMessageDetails

    private fun fetchTitles() =
        viewModelScope.launch {
            val response = repository.getTitles()
            when (response) {
                is ApiResponse.Success -> {
                    _titles.value = response.data
                }
                is ApiResponse.Failure -> {
                    // Title failures go to the inherited general error, not to
                    // errorMessageDetails.
                    _errorMessage.value = response.getFailureMessage()
                }
            }
        }

    private fun getAvailableCountries() =
        viewModelScope.launch {
            delay(100)
            _availableCountriesList.value = AVAILABLE_COUNTRIES
        }

    fun getCurrentCountryDetails(): LiveData<CountryDetailsResponse?> = currentCountryDetails

    fun validateCountryZip(countryCode: String, response: (String?) -> Unit) {
        viewModelScope.launch {
            _loading.value = true
            val details = countryManager.countryDetails.getFromCacheOrFetch(countryCode)
            withContext(Dispatchers.Main) {
                // The callback runs before the error is posted and gets null both when no details
                // came back and when they lack a zip rule.
                response(details?.zipValidation)
                if (details?.zipValidation == null) {
                    _errorMessageDetails.value = ERROR_COUNTRY_DETAILS_NOT_FOUND
                }
            }
            // Reset after the callback in both the found and not-found cases.
            _loading.value = false
        }
    }

}
