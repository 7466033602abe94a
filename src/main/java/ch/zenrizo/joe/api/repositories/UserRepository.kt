/*
 * Wraps the user account API calls and keeps local storage in step with their results. Create,
 * fetch and update calls pass their response through updateDatabaseFromUserData, which saves the
 * user and syncs database tables on a background coroutine. It then hands the same response back
 * without waiting. Deleting the account clears the user's database entries and preferences only
 * after the server reports success.
 */
package ch.zenrizo.joe.api.repositories

import ch.zenrizo.joe.api.UserApiService
import ch.zenrizo.joe.api.model.UserDataResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.getOrNull
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserRepository @Inject constructor(
    private val remoteDataSource: UserApiService,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val syncingRepository: SyncingRepository
) {

    // ################ user data ################

    private suspend fun deleteAllLocalData() {
        // Runs before clearAllData so that getUserId reads the preferences before they are
        // cleared.
        syncingRepository.deleteDataBaseEntriesOfUser(getUserId())
        userPreferencesRepository.clearAllData()
    }

    private fun getUserId(): String? {
        return userPreferencesRepository.getUser()
    }

    // Stores the user and syncs the local database in the background; the response is returned unchanged
    private suspend fun updateDatabaseFromUserData(
        response: ApiResponse<UserDataResponse>,
        isRegistration: Boolean = false
    ): ApiResponse<UserDataResponse> {
        GlobalScope.launch(Dispatchers.IO) {
            // A failed response yields null here, so nothing is saved or synced; a success without
            // a userId is skipped too.
            response.getOrNull()?.let { data ->
                data.userId?.let { id ->
                    userPreferencesRepository.saveUser(id, data.email ?: "")
                    // Registration copies tables for the new id; every other caller updates tables
                    // from the returned data.
                    when (isRegistration) {
                        true -> syncingRepository.copyDatabaseTablesOnRegistration(id)
                        else -> syncingRepository.updateDatabaseTables(data)
                    }
                }
            }
        }
        // Returned at once, so callers may get the response before the save and sync have
        // finished.
        return response
    }

    suspend fun createJOEUserAccount() =
        remoteDataSource.createJOEAccount().let { response ->
            updateDatabaseFromUserData(response, true)
        }

    /**
     * When the delete fails, local data is kept; the response is returned in either case.
     */
    suspend fun deleteUser() =
        remoteDataSource.deleteJOEAccount().also { response ->
            if (response is ApiResponse.Success) deleteAllLocalData()
        }

    suspend fun getUserData() =
        remoteDataSource.getUserData().let { response ->
            updateDatabaseFromUserData(response)
        }

    suspend fun updateUserData() =
        remoteDataSource.updateUserData().let { response ->
            updateDatabaseFromUserData(response)
        }

    // ################ user data ################

    companion object {
        const val TAG = "UserRepository"
    }

}
