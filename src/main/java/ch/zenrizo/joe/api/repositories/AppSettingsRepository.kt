/*
 * Keeps each user's app settings in a local database table and keeps them in step with a remote
 * user API. Reading the settings or a single-setting flow first launches an insert of one default
 * row per known option, then returns the database flow for the current user. Local edits and
 * server data are written with insertOrUpdate and then passed to uploadSettings. That upload runs
 * under a mutex shared by every instance and marks rows synced when the server accepts them.
 */
package ch.zenrizo.joe.api.repositories

import ch.zenrizo.joe.api.UserApiService
import ch.zenrizo.joe.api.getFailureMessage
import ch.zenrizo.joe.api.isRecordNotFound
import ch.zenrizo.joe.api.isUpToDate
import ch.zenrizo.joe.api.model.AppSetting
import ch.zenrizo.joe.api.model.UserDataResponse
import ch.zenrizo.joe.constants.OptionsAppSetting
import ch.zenrizo.joe.constants.appSettingNamesToOptionsMap
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.dao.AppSettingsDao
import com.skydoves.sandwich.ApiResponse
import javax.inject.Inject
import allatro.src.shared_helpers.WaterUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AppSettingsRepository @Inject constructor(
    database: AppDatabase,
    private val remoteDataSource: UserApiService,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val coroutineScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) {
    private val dao = database.appSettingsDao()

    private fun insertPlaceholderAppSettings(userId: String) {
        // The insert is launched in the injected scope and not awaited, so the returned flow may
        // emit before the default rows are written.
        coroutineScope.launch(dispatcher) {
            dao.insert(getPlaceHolderAppSettings(userId))
        }
    }

    /**
     * Every read of this property looks up the current user again and queues another default
     * insert.
     */
    val settings: Flow<List<AppSetting>>
        get() {
            val userId: String = userPreferencesRepository.getUser()

            insertPlaceholderAppSettings(userId)

            return dao.getAll(userId)
        }

    /** Builds one default app setting per known setting option for the given user. */
    private fun getPlaceHolderAppSettings(userId: String): List<AppSetting> {
        return appSettingNamesToOptionsMap.values.map { option: OptionsAppSetting ->
            option.newAppSetting(userId)
        }
    }

    suspend fun uploadSettings() {
        lock.withLock {
            val userId: String = userPreferencesRepository.getUser()
            // Settings stored under an empty user id are never uploaded.
            if (userId.isNotEmpty()) {
                val toUpload = dao.getAllUnSynced(userId)
                toUpload.forEach { setting: AppSetting ->
                    if (setting.userId.isNotEmpty()) {
                        // A row without a server uid has never been created remotely, so it is
                        // sent as a create; any other row is sent as an update.
                        if (setting.uid.isNullOrEmpty()) {
                            createSetting(setting)
                        } else {
                            updateSetting(setting)
                        }
                    }
                }
            }
        }
    }

    suspend fun copyDataToUser(userId: String) {
        // Currently, the stored settings of users that are not logged in are stored with an empty string as userId
        val settingsOfNotLoggedInUser: List<AppSetting> = dao.getAll("").firstOrNull() ?: listOf()
        val settingsToCopy: List<AppSetting> = if (settingsOfNotLoggedInUser.isEmpty()) {
            getPlaceHolderAppSettings("")
        } else {
            settingsOfNotLoggedInUser
        }
        // copy changes only userId, so uid and synced flag carry over from the source rows.
        val copiedSettings: List<AppSetting> = settingsToCopy.map {
            it.copy(userId = userId)
        }
        dao.insert(copiedSettings)
        uploadSettings()
    }

    private suspend fun createSetting(setting: AppSetting): ApiResponse<AppSetting> {
        return remoteDataSource.createUserAppSetting(setting).also {  response ->
            if (response is ApiResponse.Success) {
                // Storing the server-assigned uid makes the next upload of this row an update
                // rather than a second create.
                dao.insertOrUpdate(setting.copy(
                    uid = response.data.uid,
                    synced = true
                ))
            }
        }
    }

    private suspend fun updateSetting(setting: AppSetting): ApiResponse<AppSetting> {
        return remoteDataSource.updateUserAppSetting(setting).also { response ->
            if (response is ApiResponse.Success) {
                dao.markSynced(setting)
            }
            // A missing server record removes the local row, and an up-to-date answer counts as
            // synced; any other failure leaves the row unsynced, so the next upload retries it.
            if (response is ApiResponse.Failure) {
                val failureMsg = response.getFailureMessage()
                if (failureMsg.isRecordNotFound()) {
                    dao.deleteAppSettings(setting)
                } else if (failureMsg.isUpToDate()) {
                    dao.markSynced(setting)
                }
            }
        }
    }

    suspend fun updateDataInDatabase(userData: UserDataResponse) {
        val userId = userData.userId
        // A null or empty user id, or a null settings list, leaves the database untouched.
        if (!userId.isNullOrEmpty()) {
            userData.appSettings?.map {
                it.copy(settingValue = it.settingValue.lowercase())
            }?.map { it.copy(synced = true) }?.also {
                editSettingInDatabase(it)
            }
        }
    }

    suspend fun editSettingInDatabase(appSettings: List<AppSetting>) {
        appSettings.forEach {
            // Rows are written one at a time before the upload, which waits for the shared lock.
            dao.insertOrUpdate(it)
        }
        uploadSettings()
    }

    // Maps the stored value of a setting, falling back to the setting's default option
    private fun <T : Any> getSpecificAppSettingFlow(settingName: String, transformFunction: (String?) -> T?): Flow<T> {
        val defaultAppSettingOption: OptionsAppSetting? = appSettingNamesToOptionsMap[settingName]
        val defaultSetting = defaultAppSettingOption?.defaultOption
        val userId: String = userPreferencesRepository.getUser()

        insertPlaceholderAppSettings(userId)

        return dao.getAppSettingFlow(
            settingName = settingName,
            userId = userId
        ).map { setting: AppSetting? ->
            transformFunction(setting?.settingValue) ?: transformFunction(defaultSetting)!!
        }
    }

    val appSettingUnitFlow: Flow<WaterUnit>
        get() {
            return getSpecificAppSettingFlow(
                settingName = "UNITS"
            ) { setting: String? ->
                WaterUnit.fromAppSettingsString(setting)
            }
        }

    val appSettingCountdownFlow: Flow<Int>
        get() {
            return getSpecificAppSettingFlow(
                settingName = "COUNTDOWN"
            ) { setting: String? ->
                setting?.toIntOrNull()
            }
        }

    suspend fun deleteAllLocalAppsettingsOfUser(userId: String) {
        // Removes local rows only; nothing is sent to the server.
        dao.deleteAllSettingsOfUser(userId)
    }

    companion object {
        /**
         * Held in the companion object, so uploads from all repository instances are serialized.
         */
        private val lock = Mutex()
        const val TAG = "AppSettingsRepository"
    }

}
