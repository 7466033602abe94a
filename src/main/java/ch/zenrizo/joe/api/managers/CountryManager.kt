/*
 * Holds a shared country code state flow, refreshed in the background from the definitions
 * repository at most once every ten seconds, and builds cached per-country loaders on it. Each
 * loader gets getCountryCodeFlow, so reading any of them can start a refresh of the code. Shop
 * products rely on country details to pick the request language.
 */
package ch.zenrizo.joe.api.managers

import ch.zenrizo.joe.api.repositories.DefinitionsRepository
import ch.zenrizo.joe.api.repositories.ShopRepository
import ch.zenrizo.joe.api.requests.ShopProductListRequest

import com.skydoves.sandwich.getOrNull

import dagger.hilt.android.scopes.ViewModelScoped

import java.util.Locale

import javax.inject.Inject

import allatro.src.connection.bluetooth.interfaces.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

const val MIN_WAIT_COUNTRY_FETCH = 10000L
const val DEFAULT_LANGUAGE = "en"

@ViewModelScoped
class CountryManager @Inject constructor(
    private val definitionsRepository: DefinitionsRepository,
    private val repository: ShopRepository,
) {
    /**
     * Starting at zero makes the first call refresh, since the elapsed time then exceeds the wait.
     */
    private var lastCountryFetch = 0L
    internal val countryCodeFlow = MutableStateFlow<String?>(null)

    val lock = Mutex()

    /**
     * Returns the flow at once while the refresh runs in a coroutine, so callers may first see
     * null or the previous code; while a refresh holds the lock, no further one is launched.
     */
    fun getCountryCodeFlow(scope: CoroutineScope): MutableStateFlow<String?> = countryCodeFlow.also {
        Logger.debug(tag = TAG, msg = "Fetching country code with lock: ${lock.isLocked}")
        if (!lock.isLocked) {
            scope.launch(Dispatchers.IO) {
                lock.withLock {
                    // Refetch at most once every 10 seconds
                    if (System.currentTimeMillis() - lastCountryFetch > MIN_WAIT_COUNTRY_FETCH) {
                        val newCountryCode = definitionsRepository.getCountryCode()

                        withContext(Dispatchers.Main) {
                            countryCodeFlow.emit(newCountryCode)
                        }
                        // Set only after a successful emit, so a getCountryCode call that throws
                        // leaves the next call free to retry.
                        lastCountryFetch = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    val countryAgency = CountryCodeDependencyFlow(::getCountryCodeFlow, definitionsRepository::getCountryAgency)
    val countryDetails = CountryCodeDependencyFlow(::getCountryCodeFlow, definitionsRepository::getCountryDetails)

    val dcsAvailability = CountryCodeDependencyFlow(::getCountryCodeFlow, definitionsRepository::getDcsAvailability)

    /**
     * Products whose price value is null or empty are dropped.
     */
    val shopProducts = CountryCodeDependencyFlow(::getCountryCodeFlow) {
        repository.getProducts(
            ShopProductListRequest(
                country = it,
                language = getLanguageForCountry(it)
            )
        ).getOrNull()?.filter { product -> !product.price.value.isNullOrEmpty() }
    }

    private suspend fun getLanguageForCountry(countryCode: String): String {
        val details = countryDetails.getFromCacheOrFetch(countryCode)

        // Example: device language "de" with languages ["fr", "DE"] gives "DE"; with ["fr", "it"]
        // it gives "fr"; with no details or languages, "en".
        return details?.languageId?.find { it.equals(Locale.getDefault().language, true) }
            ?: details?.languageId?.firstOrNull() ?: "en"
    }

    /**
     * onValid runs only if the supported list loaded and contains the code; a failed call counts
     * as invalid.
     */
    suspend fun isCountrySupported(
        countryCode: String,
        onValid: () -> Unit = { },
        onError: () -> Unit = { },
    ) = definitionsRepository.getSupportedCountries().getOrNull()?.any {
        it.code == countryCode
    }.let { isCountryValid ->
        if (isCountryValid == true) onValid() else onError()
    }

    companion object {
        private const val TAG = "CountryManager"
    }
}
