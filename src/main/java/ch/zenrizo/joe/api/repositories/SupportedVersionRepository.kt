package ch.zenrizo.joe.api.repositories

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import ch.zenrizo.joe.api.GeneralService
import ch.zenrizo.joe.api.model.SupportedVersionRequest
import ch.zenrizo.joe.api.model.SupportedVersionResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.getOrNull
import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@ViewModelScoped
class SupportedVersionRepository @Inject constructor(
    private val remoteDataSource: GeneralService,
    private val sharedPreferences: SharedPreferences,
    private val userPreferencesRepository: UserPreferencesRepository,
) {

    /**
     * Holds the last known result as "name code flag", so a result saved under another build no
     * longer matches and reads as unknown.
     */
    private val _currentSupportedVersion = MutableLiveData<String?>(null)

    init {
        // Restores the persisted result across restarts; it counts only if it matches the current
        // build's name and code.
        val local = sharedPreferences.getString(SUPPORTED_VERSION, null)
        if (local != null && _currentSupportedVersion.value == null) {
            // Restore the locally saved value only if no value has been set yet
            _currentSupportedVersion.value = local
        }
    }

    /**
     * Returns:
     *   - true if @param{versionString} is supported
     *   - false if @param{versionString} is NOT supported
     *   - null if @param{versionString} does not represent the current app version
     * @param versionString: version name, version code and supported flag separated by spaces (see [getVersionString] used as a reference)
     */
    private fun compareVersion(versionString: String?): Boolean? = when (versionString) {
        // For this build, "4.3.1 1427484277 false" maps to false; any other string, including
        // null, maps to null.
        getVersionString(isSupported = false) -> false
        getVersionString(isSupported = true) -> true
        else -> null
    }

    private fun getVersionString(
        isSupported: Boolean = false,
        versionName: String = BUILD_VERSION_NAME,
        versionCode: Int = BUILD_VERSION_CODE
    ) = "$versionName $versionCode $isSupported"

    /**
     * Checks if the current version is supported or not and save the result locally
     */
    suspend fun checkVersionSupportedAndSave(
        versionName: String = BUILD_VERSION_NAME,
        versionCode: Int = BUILD_VERSION_CODE
    ): ApiResponse<SupportedVersionResponse> {
        val response = remoteDataSource.checkVersionSupported(
            SupportedVersionRequest(
                version = versionName,
                buildNumber = versionCode.toString()
            )
        )
        // A failed call, a missing body or a null flag leaves the stored result unchanged.
        response.getOrNull()?.supported?.let { isSupported ->
            val versionString = getVersionString(isSupported, versionName, versionCode)
            // LiveData.value may only be set on the main thread.
            withContext(Dispatchers.Main) {
                _currentSupportedVersion.value = versionString
            }
            // apply() writes to disk asynchronously.
            sharedPreferences.edit().putString(SUPPORTED_VERSION, versionString).apply()
        }
        // The response is returned as received, failures included.
        return response
    }

    /**
     * Returns:
     *  - true if the current app version is supported
     *  - false if the current app version is NOT supported
     *  - null if no result is known for the current app version
     */
    val supportedVersion: Boolean?
        get() = _currentSupportedVersion.value.let { compareVersion(it) }

    /**
     * Returns true if current app version is NOT deprecated (versions count as not deprecated until a result is known)
     */
    fun isNotDeprecated() = supportedVersion != false

    /**
     * Returns true if the user is signed in
     * false otherwise
     */
    fun isUserLoggedIn() = userPreferencesRepository.user != ""
}
