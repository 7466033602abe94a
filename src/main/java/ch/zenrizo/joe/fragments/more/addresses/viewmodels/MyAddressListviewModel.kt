/*
 * Drives an address list and address editing screen. It loads the user's addresses from the API,
 * and when that fails for someone with no stored user it reads addresses from the local database
 * and a cached email regex instead. Results are emitted into addressList, while the chosen billing
 * country, title and address being edited are held in LiveData. Saving goes to the API when a
 * token exists and to the local database otherwise, reporting the outcome through a callback and
 * errors through _errorMessage. Callers set editing mode with setEditingAddress before calling
 * saveOrEditAddress, and clearViewModel resets that state.
 */
package ch.zenrizo.joe.fragments.more.addresses.viewmodels

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.api.getFailureMessage
import ch.zenrizo.joe.api.model.Countries
import ch.zenrizo.joe.api.model.Titles
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.api.repositories.AddressRepository
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository
import ch.zenrizo.joe.base.BaseViewModel
import ch.zenrizo.joe.room.AppDatabase
import com.skydoves.sandwich.ApiResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import allatro.src.connection.bluetooth.interfaces.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class MyAddressListviewModel : BaseViewModel<List<UserAddressList>> {
    private val repository: AddressRepository
    private val userPreferencesRepository: UserPreferencesRepository
    private val sharedPreferences: SharedPreferences
    private val appDatabase: AppDatabase

    /**
     * Starts as an empty list, so collectors see no addresses until the first API or database
     * result is emitted.
     */
    private val addressList = MutableStateFlow<List<UserAddressList>>(emptyList())
    /**
     * Kept so that a repeated fallback cancels the previous database collector instead of leaving
     * several collectors all emitting into addressList.
     */
    private var dbAddressesJob: Job? = null

    //LiveData holding the selected billing country
    private val _selectedBillingCountry = MutableLiveData<Countries?>()

    //LiveData holding the selected title
    private val _selectedTitles = MutableLiveData<Titles?>()
    private var addressBeingEdited: MutableLiveData<UserAddressList?> = MutableLiveData()
    private var emailRegex = MutableLiveData<String>()
    /**
     * Read by saveOrEditAddress, where it only leads to an edit if the address also carries an
     * addressId.
     */
    private var isEditingAddress = false
    override fun fetchData() {
        loadAddressList()
    }

    @Inject
    constructor(
        repository: AddressRepository,
        userPreferencesRepository: UserPreferencesRepository,
        sharedPreferences: SharedPreferences,
        appDatabase: AppDatabase
    ){
        this.repository = repository
        this.userPreferencesRepository = userPreferencesRepository
        this.sharedPreferences = sharedPreferences
        this.appDatabase = appDatabase
        // Loading begins as soon as Hilt creates the ViewModel; the property initialisers above
        // have already run by this point.
        fetchData()
    }

    fun getAddressList(): MutableStateFlow<List<UserAddressList>> {
        return addressList
    }


    fun getAddressBeingEdited(): MutableLiveData<UserAddressList?> {
        return addressBeingEdited
    }

    /**
     * Replaces the LiveData object itself, so observers attached to the previous instance no
     * longer receive updates.
     */
    fun setAddressBeingEdited(addressBeingEdited: MutableLiveData<UserAddressList?>) {
        this.addressBeingEdited = addressBeingEdited
    }

    fun getEmailRegex(): MutableLiveData<String> {
        return emailRegex
    }

    fun setEmailRegex(emailRegex: MutableLiveData<String>) {
        this.emailRegex = emailRegex
    }

    fun setEditingAddress(editingAddress: Boolean) {
        isEditingAddress = editingAddress
    }

    fun getRepository(): AddressRepository {
        return repository
    }

    fun getUserPreferencesRepository(): UserPreferencesRepository {
        return userPreferencesRepository
    }


    // Method to update the selected billing country
    fun updateBillingCountry(newCountry: Countries?) {
        _selectedBillingCountry.value = newCountry
    }
    val selectedBillingCountry: LiveData<Countries?>
        get() = _selectedBillingCountry

    //Method to update the selected title
    fun updateTitle(newTitle: Titles?) {
        _selectedTitles.value = newTitle
    }

    val selectedTitle: LiveData<Titles?>
        get() = _selectedTitles

    /**
     * On success the fetched regex is written under "Email_regex" only when it differs from the
     * stored one, then posted. On failure the previously stored value is posted.
     */
    private fun loadEmailRegex() {
        viewModelScope.launch {
            val response = repository.getEmailRegex()
            if (response is ApiResponse.Success) {
                val emailRegex = response.data.emailRegex
                if (sharedPreferences.getString("Email_regex", "") != emailRegex)
                    sharedPreferences.edit().putString("Email_regex", emailRegex).apply()

                emailRegex.let { getEmailRegex().postValue(it) }
            }
            if (response is ApiResponse.Failure) {
                getEmailRegex().postValue(sharedPreferences.getString("Email_regex", ""))
            }
        }
    }


    fun loadAddressList() {
        setLoadingWhileLaunch {
            val response = repository.getUserAddresses()
            if (response is ApiResponse.Success) {
                // The emission is launched as a separate coroutine in viewModelScope rather than
                // inside the loading block.
                viewModelScope.launch {
                    getAddressList().emit(response.data)
                }
            }

            if (response is ApiResponse.Failure) {
                //Look into local db if user is not logged in
                if (isNotUser()) {
                    loadEmailRegex()
                    getAddressesFromDb()
                } else {
                    _errorMessage.setValue(response.getFailureMessage())
                }
            }
        }

    }


    private fun getAddressesFromDb() {
        dbAddressesJob?.cancel()
        dbAddressesJob = viewModelScope.launch {
            // The collection stays active and re-emits whenever the DAO flow emits, so local
            // database changes reach addressList without calling loadAddressList again.
            appDatabase.addressDao().getAllAddressesForNonUser().collect { addresses ->
                getAddressList().emit(addresses)
                // The loading flag is cleared on every emission, because this collector outlives
                // the loading block that started it.
                _loading.value = false

            }
        }

    }

    private fun isNotUser(): Boolean {
        // A user counts as absent when the stored user value is empty.
        return userPreferencesRepository.getUser().isEmpty()
    }

    /**
     * Resets editing mode, the edited address and the billing country; the selected title is left
     * unchanged.
     */
    fun clearViewModel() {
        isEditingAddress = false
        addressBeingEdited.setValue(null)
        _selectedBillingCountry.setValue(null)
    }

    fun clearViewModelData() {
        _errorMessage.setValue(null)
    }

    fun deleteAddress(address: UserAddressList) {
        viewModelScope.launch {


            // Visitors delete from the local database and then reload. If an exception is thrown
            // it is only logged, and the list is not reloaded.
            if (isNotUser()) {
                try {
                    repository.deleteAddressFromDb(address)
                    loadAddressList()
                } catch (
                    e: Exception
                ) {

                    Logger.logAdvanced(
                        "AddressRepository",
                        "Address not deleted from DB " + e
                    )

                }
            } else {
                // An address without an addressId cannot be deleted through the API, so the
                // coroutine ends silently.
                val addressId = address.addressId ?: return@launch
                val response = repository.deleteAddressFromAPI(addressId)
                if (response is ApiResponse.Success) {
                    Logger.logAdvanced(
                        "AddressesViewModel",
                        "address deleted"
                    )
                    //refresh
                    loadAddressList()
                }
                // Only Failure.Error is logged here; other failure kinds pass without any message.
                if (response is ApiResponse.Failure.Error<*>) {
                    Logger.logAdvanced(
                        "AddressesViewModel",
                        "error deleting address "
                    )

                }
            }
        }
    }

    fun isEditingAddress(): Boolean {
        return isEditingAddress
    }

    fun saveOrEditAddress(
        address: UserAddressList,
        onResult: (Boolean) -> Unit
    ) {
        viewModelScope.launch {

            _loading.value = true
            var saveResult = false
            try {
                // Here token presence chooses API or local database, whereas loading and deleting
                // use isNotUser instead.
                if (userPreferencesRepository.getToken() != null) {
                    //token exist
                    address.userId = userPreferencesRepository.getUser()
                    val addressId = address.addressId

                    val response: ApiResponse<UserAddressList> =
                        if (isEditingAddress() && addressId != null) {
                            repository.editUserAddress(addressId, address)
                        } else {
                            repository.saveUserAddressToApi(address)
                        }
                    Logger.logAdvanced(
                        "AddNewAddressViewModel",
                        "isEdit: ${isEditingAddress}, api response: $response"
                    )
                    if (response is ApiResponse.Success) {
                        // The returned address replaces addressBeingEdited, so observers see the
                        // server's version, including any id it assigned.
                        addressBeingEdited.setValue(response.data)
                        saveResult = true
                    }

                    if (response is ApiResponse.Failure) {
                        saveResult = false
                        _errorMessage.setValue(response.getFailureMessage())
                    }
                } else {
                    // Local saves carry no userId, matching the non-user addresses the DAO query
                    // reads back.
                    address.userId = null
                    //token null

                    val addressResult = repository.saveAddressToLocalDb(address)
                    // A null result from the local save is treated as failure.
                    if (addressResult != null) {
                        saveResult = true
                        addressBeingEdited.setValue(addressResult)
                    } else {
                        saveResult = false
                        _errorMessage.setValue("Not saved to db")
                    }
                }
            } catch (e: Exception) {
                // After an exception the code falls through to the shared ending below, so
                // onResult still runs, here with false.
                _loading.value = false
                _errorMessage.setValue("Unknown error")
                saveResult = false
                Logger.logAdvanced(
                    "AddressesViewModel",
                    "addNewUserAddress error: ${e.message}"
                )
            }

            _loading.value = false
            // onResult runs after loading is cleared, so the caller sees the final state when it
            // reacts.
            onResult(saveResult)
        }


    }

    companion object {
        const val TAG = "AddNewAddressViewModel"
    }
}
