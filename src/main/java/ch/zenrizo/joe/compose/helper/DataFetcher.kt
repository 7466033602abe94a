/*
 * Loads a value through a suspend call on an IO coroutine and exposes both the value and a loading
 * flag as Compose state. It can also cache the value as JSON in SharedPreferences. fetch is the
 * core: it skips while a load is running or when static data is already held, fills empty state
 * from the disk cache, and then launches the call. loadInitial, refresh and launchedRefresh wrap
 * fetch with different skip rules.
 */
package ch.zenrizo.joe.compose.helper

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ch.zenrizo.joe.utils.GenericUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the result as Compose state. The disk cache is used only when sharedPreferences and
 * sharedPreferencesKey are given; it is read back only when dataType is given too.
 */
class DataFetcher<Data>(
    private val scope: CoroutineScope,
    private val dataIsStatic: Boolean = false,
    private val sharedPreferences: SharedPreferences? = null,
    private val sharedPreferencesKey: String? = null,
    private val dataType: TypeToken<Data>? = null,
    loadOnCreate: Boolean = false,
    private val apiCall: suspend () -> Data?
) {
    /**
     * Job started by the latest fetch; fetch cancels it before launching another.
     */
    private var currentJob: Job? = null
    val data: MutableState<Data?> = mutableStateOf(null)
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    init {
        if (loadOnCreate) fetch()
    }

    private suspend fun fetchData(): Data? {
        val fetchedData = apiCall()
        // A null result leaves both data and the cache unchanged, so the last good value stays
        // visible.
        if (fetchedData != null) {
            data.value = fetchedData
            saveToDisk(fetchedData)
            return fetchedData
        } else {
            return null
        }
    }

    // Data is not reified, so the stored JSON is read back as the caller's dataType.
    private fun getFromDisk(): Data? {
        val json = sharedPreferencesKey?.let { sharedPreferences?.getString(it, null) } ?: return null
        // runCatching turns unreadable JSON into null instead of throwing.
        return dataType?.let { runCatching { Gson().fromJson(json, it) }.getOrNull() }
    }

    private fun saveToDisk(data: Data?) {
        if (sharedPreferencesKey == null) return
        sharedPreferences?.edit()?.putString(sharedPreferencesKey, GenericUtils.objectToJsonString(data))?.apply()
    }

    fun fetch(dataIsStatic: Boolean = this.dataIsStatic) {
        // A call made while a load is running returns at once and is not queued.
        if (isLoading.value) return
        // Example: with dataIsStatic true and data already set, nothing is fetched; refresh passes
        // false to force a reload.
        if (dataIsStatic && data.value  != null) return
        // The disk copy fills only empty state, so it never overwrites a value already in memory.
        if (data.value == null) data.value = getFromDisk()
        isLoading.value = true
        currentJob?.cancel()

        currentJob = scope.launch(Dispatchers.IO) {
            try {
                fetchData()
            } finally {
                withContext(Dispatchers.Main) {
                    isLoading.value = false
                }
            }
        }
    }

    @Composable
    fun launchedRefresh(onlyInitial: Boolean = false): DataFetcher<Data> {
        // Keyed on scope, so the effect runs once per composition entry or scope change, not on
        // every recomposition.
        LaunchedEffect(scope) {
            if (onlyInitial) loadInitial() else refresh()
        }
        return this
    }

    /**
     * Returns the held value without a call; otherwise awaits fetchData on the caller's context,
     * bypassing isLoading and the disk read.
     */
    suspend fun getOrFetch(): Data? = data.value ?: fetchData()

    fun loadInitial(): Unit {
        if (data.value == null) fetch()
    }
    fun refresh(): Unit = fetch(false)
}
