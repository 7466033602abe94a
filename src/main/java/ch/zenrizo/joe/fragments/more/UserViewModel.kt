/*
 * Holds the signed-in user's account data for the More menu and carries out account actions:
 * fetching, creating the account when it is missing, updating, deleting, logging out and uploading
 * synced tables. Network calls run inside setLoadingWhileLaunch. Successful results go into the
 * inherited _data and failures into _errorMessage. moreMenuState merges that data with a DCS
 * menu-visibility flow so observers get both values as one pair. fetchData and syncData return at
 * once when supportedVersionRepository reports the version as deprecated.
 */
package ch.zenrizo.joe.fragments.more

import android.app.Application
import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.api.getFailureMessage
import ch.zenrizo.joe.api.isRecordNotFound
import ch.zenrizo.joe.api.model.UserDataResponse
import ch.zenrizo.joe.api.repositories.DefinitionsRepository
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository
import ch.zenrizo.joe.api.repositories.SyncingRepository
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository
import ch.zenrizo.joe.api.repositories.UserRepository
import ch.zenrizo.joe.base.BaseViewModel
import ch.zenrizo.joe.room.AppDatabase
import com.skydoves.sandwich.ApiResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import allatro.src.connection.bluetooth.interfaces.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

@HiltViewModel
class UserViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val syncingRepository: SyncingRepository,
    definitionsRepository: DefinitionsRepository,
    val supportedVersionRepository: SupportedVersionRepository,
    val database: AppDatabase,
    val application: Application
) : BaseViewModel<UserDataResponse>() {

    /**
     * The flow becomes LiveData so it can serve as a MediatorLiveData source.
     */
    private val showDcsEntryLiveData = definitionsRepository.getDcsMoreMenuVisibilityFlow().asLiveData()

    /**
     * first is the user data and second is the DCS visibility; each stays null until its source
     * emits, so observers can see partial pairs such as (user, null).
     */
    val moreMenuState = MediatorLiveData<Pair<UserDataResponse?, Boolean?>>()

    init {
        // Combines the latest user data and DCS entry visibility into one pair
        var currentPair = Pair<UserDataResponse?, Boolean?>(null, null)
        moreMenuState.addSource(data) {
            currentPair = currentPair.copy(first = it)
            moreMenuState.value = currentPair
        }
        moreMenuState.addSource(showDcsEntryLiveData) {
            currentPair = currentPair.copy(second = it)
            moreMenuState.value = currentPair
        }
    }

    /**
     * Success and Failure are handled in separate when blocks; any other response type changes
     * nothing.
     */
    private fun handleUserDataResponse(response: ApiResponse<UserDataResponse>) {
        when (response) {
            is ApiResponse.Success -> saveUserDataResponse(response.data)
            else -> {}
        }
        when (response) {
            is ApiResponse.Failure -> _errorMessage.value = response.getFailureMessage()
            else -> {}
        }
    }

    private fun saveUserDataResponse(userData: UserDataResponse) {
        _data.value = userData
    }

    /**
     * onSuccess runs on the main thread after _data is cleared, and only for a Success response; a
     * Failure sets the error message and skips the callback.
     */
    fun deleteUser(onSuccess: () -> Unit) {
        setLoadingWhileLaunch {
            val response = userRepository.deleteUser()
            when (response) {
                is ApiResponse.Success -> withContext(Dispatchers.Main) {
                    _data.value = null
                    onSuccess()
                }
                else -> {}
            }
            when (response) {
                is ApiResponse.Failure -> _errorMessage.value = response.getFailureMessage()
                else -> {}
            }
        }
    }

    /**
     * Without a valid access token nothing happens and no loading state is set. A failure whose
     * message counts as record-not-found creates the account in the same coroutine, and that
     * result goes through handleUserDataResponse; any other failure message is shown as an error.
     */
    override fun fetchData() {
        if (!supportedVersionRepository.isNotDeprecated()) {
            return
        }
        if (userPreferencesRepository.isAccessTokenValid()) {
            setLoadingWhileLaunch {
                val response = userRepository.getUserData()
                when (response) {
                    is ApiResponse.Success -> saveUserDataResponse(response.data)
                    else -> {}
                }
                when (response) {
                    is ApiResponse.Failure -> {
                        val message = response.getFailureMessage()
                        Log.d(TAG, "fetchData: error-message: ${message}")
                        when (message.isRecordNotFound()) {
                            false -> {
                                _errorMessage.value = message
                            }
                            true -> {
                                // No account exists yet, so create one
                                handleUserDataResponse(userRepository.createJOEUserAccount())
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    fun initializeToken(response: AuthorizationResponse, onFailure: (AuthorizationException) -> Unit) {
        // fetchData runs before onFailure, even when e is set; it then does nothing unless the
        // token counts as valid.
        userPreferencesRepository.initializeToken(response) { _, e ->
            fetchData()
            if (e != null) {
                onFailure(e)
            }
        }
    }

    fun logout() {
        userPreferencesRepository.clearAllData()
        // Clearing _data also pushes (null, last visibility) through moreMenuState.
        _data.value = null
    }

    fun syncData() {
        if (!supportedVersionRepository.isNotDeprecated()) {
            return
        }
        // Runs on the IO dispatcher without setLoadingWhileLaunch, so there is no loading state
        // and the upload result is not used.
        viewModelScope.launch(Dispatchers.IO) {
            syncingRepository.uploadAllTables()
        }
    }

    fun updateUserData() {
        setLoadingWhileLaunch {
            Logger.debug(TAG, "updateUserData() called")
            handleUserDataResponse(userRepository.updateUserData())
        }
    }

    companion object {
        private const val TAG = "UserViewModel"
    }
}
