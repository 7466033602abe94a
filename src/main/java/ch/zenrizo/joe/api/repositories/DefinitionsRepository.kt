/*
 * Fetches country and definitions data through two API services, and getOrNull turns any failed
 * response into null. catchEOF also maps an EOFException to null, but only for the three country
 * calls. Country codes from the phone-number endpoint pass through resolveCountryCode. The DCS
 * availability call and the visibility flow share one SharedPreferences boolean: the call writes
 * it, and the flow re-emits it whenever that key changes.
 */
package ch.zenrizo.joe.api.repositories

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import ch.zenrizo.joe.api.DefinitionsApiService
import ch.zenrizo.joe.api.JuraCloudApiService
import ch.zenrizo.joe.api.requests.CountryDetailsRequest
import com.skydoves.sandwich.getOrNull
import java.io.EOFException
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class DefinitionsRepository @Inject constructor(
    private val definitionsApiService: DefinitionsApiService,
    private val juraCloudApiService: JuraCloudApiService,
    private val sharedPreferences: SharedPreferences
) {
    // Yields null instead of failing when the call ends with an EOFException.
    private suspend fun <T> catchEOF(apiCall: suspend () -> T) = try {
        apiCall()
    } catch (e: EOFException) {
        null
    }

    /**
     * A failed response gives a null country code, which resolveCountryCode turns into the
     * default, so only an EOFException makes this return null.
     */
    suspend fun getCountryCode() = catchEOF {
        juraCloudApiService.getPhoneNumber()
            .getOrNull()
            ?.countryCode
            .resolveCountryCode()
    }

    suspend fun getCountryDetails(countryCode: String) = catchEOF {
        definitionsApiService.getCountryDetails(CountryDetailsRequest(countryCode))
            .getOrNull()
    }

    suspend fun getCountryAgency(countryCode: String) = catchEOF {
        definitionsApiService.getCountryAgency(countryCode).getOrNull()
    }

    /**
     * Only a true answer is stored, so a later false or failed response leaves an earlier stored
     * true in place; this call has no EOF guard.
     */
    suspend fun getDcsAvailability(countryCode: String) = definitionsApiService.getDcsAvailability(countryCode).getOrNull()?.available?.also {
        if (it) sharedPreferences.edit().putBoolean(DCS_VISIBILITY, it).apply()
    }

    suspend fun getSupportedCountries() = definitionsApiService.getCountries()

    suspend fun getTitles() = definitionsApiService.getTitles()

    fun getDcsMoreMenuVisibilityFlow(): Flow<Boolean> = callbackFlow {
        val onSharedPreferenceChangeListener = OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                DCS_VISIBILITY -> trySend(getDcsVisibility())
            }
        }
        // Registering before the first emit means a change made right after the initial read still
        // reaches the collector.
        sharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
        trySend(getDcsVisibility())
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener) }
    }

    private fun getDcsVisibility() = sharedPreferences.getBoolean(DCS_VISIBILITY, false)

    /**
     * Example: "GB" or "gb" gives "uk", null gives "en", and "de" is returned unchanged.
     */
    private fun String?.resolveCountryCode() =
        when {
            equals(GB_COUNTRY_CODE, ignoreCase = true) -> UK_COUNTRY_CODE
            this == null -> DEFAULT_COUNTRY_CODE
            else -> this
        }

    companion object {
        private const val DEFAULT_COUNTRY_CODE = "en"
        private const val GB_COUNTRY_CODE = "gb"
        private const val UK_COUNTRY_CODE = "uk"
        private const val CN_COUNTRY_CODE = "cn"
    }
}
