package ch.zenrizo.joe.api.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Flow which depends on a country code flow and caches single api calls per country code
 * @param getCountryCodeFLow Flow of country codes
 * @param apiCall api call which loads the data for a country code
 */
class CountryCodeDependencyFlow<T>(
    private val getCountryCodeFLow: (CoroutineScope) -> MutableStateFlow<String?>,
    private val apiCall: suspend (String) -> T?
) {
    /**
     * Entries are never removed; a stored value is served until fetchFromApi replaces it.
     */
    private val cache = mutableMapOf<String, T>()
    val lock = Mutex()
    val loading = MutableStateFlow(false)

    /**
     * Gets the data for the current country code from the cache or from the api
     */
    suspend fun getFromCacheOrFetch(scope: CoroutineScope): T? {
        // Only the current country code is used; later emissions are ignored.
        getCountryCodeFLow(scope).firstOrNull()?.let {
            return getFromCacheOrFetch(it)
        }
        return null
    }

    /**
     * Gets the data for the given country code from the cache or from the api
     */
    suspend fun getFromCacheOrFetch(countryCode: String): T? {
        return cache.get(countryCode) ?: fetchAndUpdateCache(countryCode)
    }

    private suspend fun fetchAndUpdateCache(countryCode: String): T? {
        // A caller that finds the lock held waits, then uses the value the running fetch stored for
        // its code, or calls the api itself if none was stored.
        if (!lock.isLocked) {
            lock.withLock {
                // The loading flag is set on Main while the api call runs on IO.
                return withContext(Dispatchers.Main) {
                    loading.value = true
                    val data = withContext(Dispatchers.IO) { apiCall(countryCode) }
                    // Null results are not cached, so the next request calls the api again.
                    data?.let {
                        cache.set(countryCode, it)
                    }
                    loading.value = false
                    cache[countryCode]// could never be null if the api worked anyway.
                }
            }
        } else {
            // another fetch is running, wait for it and use its cached result
            val previous = cache[countryCode]
            lock.withLock { }
            return cache[countryCode]?.takeIf { it !== previous } ?: fetchAndUpdateCache(countryCode)
        }
    }

    /**
     * Gets the data for the current country code again from the api
     */
    suspend fun fetchFromApi(scope: CoroutineScope): T? {
        // Skips the cache lookup and overwrites any stored entry.
        getCountryCodeFLow(scope).firstOrNull()?.let {
            return fetchAndUpdateCache(it)
        }
        return null
    }


    fun getFlow(scope: CoroutineScope): Flow<T?> {
        return getCountryCodeFLow(scope).map {
            it?.let { code ->
                getFromCacheOrFetch(code)
            }
        }
    }
}
