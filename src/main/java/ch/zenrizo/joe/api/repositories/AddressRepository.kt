/*
 * Routes user address work to three sources: create, edit, delete and list calls go to the remote
 * address service, the Room database stores or removes single addresses, and a misc service
 * supplies the email regex. API saves and edits stamp the body with the current user id from
 * preferences. The local save clears that id instead.
 */
package ch.zenrizo.joe.api.repositories

import ch.zenrizo.joe.api.AddressApiService
import ch.zenrizo.joe.api.MiscApiService
import ch.zenrizo.joe.api.model.EmailRegexResponse
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.room.AppDatabase

import com.skydoves.sandwich.ApiResponse

import javax.inject.Inject

import okhttp3.ResponseBody

class AddressRepository  @Inject constructor(
    private val database: AppDatabase,
    private val remoteDataSource: AddressApiService,
    private val miscApiService: MiscApiService,
    private val userPreferencesRepository: UserPreferencesRepository){

    /**
     * apply changes the caller's object in place, so the passed body still carries the user id
     * after the call.
     */
    suspend fun saveUserAddressToApi(body: UserAddressList) = remoteDataSource.addNewUserAddress(body.apply { userId = userPreferencesRepository.getUser() })

    suspend fun editUserAddress(addressId: String, body: UserAddressList) = remoteDataSource.editUserAddress(addressId, body.apply { userId = userPreferencesRepository.getUser() })

    suspend fun deleteAddressFromAPI(addressId: String) = remoteDataSource.deleteAddress(addressId)

    suspend fun deleteAddressFromDb(address: UserAddressList) {
        database.addressDao().deleteAddress(address)
    }

    suspend fun getUserAddresses() = remoteDataSource.getAllAddressesForUser()

    suspend fun saveAddressToLocalDb(body: UserAddressList):UserAddressList? {
        try {
            // Clearing userId changes the same object that is returned, so the caller's instance
            // loses its user id too.
            body.userId = null
            database.addressDao().insertOrUpdateAddress(body)
            return body
        } catch (e: Exception) {
            // Any exception from the insert is swallowed, and null signals that the save failed.
            return null
        }
    }

    suspend fun getEmailRegex() = miscApiService.getEmailRegex()

    companion object {
        const val TAG = "AddressRepository"
    }
}
