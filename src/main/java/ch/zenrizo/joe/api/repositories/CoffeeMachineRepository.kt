package ch.zenrizo.joe.api.repositories

import ch.zenrizo.joe.api.MachineApiService
import ch.zenrizo.joe.api.getFailureMessage
import ch.zenrizo.joe.api.isNotFound
import ch.zenrizo.joe.api.isUpToDate
import ch.zenrizo.joe.api.model.UserDataResponse
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.DBCoffeeMachine
import ch.zenrizo.joe.room.UserCoffeeMachine
import ch.zenrizo.joe.room.dao.CoffeeMachineDao
import ch.zenrizo.joe.room.dao.ProductDao
import ch.zenrizo.joe.room.dao.UserCoffeeMachineDao
import ch.zenrizo.joe.utils.GenericUtils
import ch.zenrizo.joe.utils.extensions.cancellingMap

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.exceptions.NoContentException

import java.util.Date

import javax.inject.Inject

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.shared_model.CoffeeMachine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CoffeeMachineRepository @Inject constructor(
    database: AppDatabase,
    private val remoteDataSource: MachineApiService,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val productRepository: ProductRepository
) {


    private val userCmDao: UserCoffeeMachineDao = database.userCoffeeMachineDao()
    private val dbCmDao: CoffeeMachineDao = database.coffeeMachineDao()
    private val productDao: ProductDao = database.productDao()

    companion object {
        const val TAG = "CoffeeMachineRepository"
        // Held in the companion object, so one lock serialises uploads across all instances. Mutex
        // is not reentrant, so nothing run under it may call uploadCoffeeMachines again.
        private val lock = Mutex()
    }

    // ----- coffee machines methods

    /**
     * Upload all unsynced coffee machines of the current user
     */
    suspend fun uploadCoffeeMachines() {
        lock.withLock {
            val user = getUserId()
            if (user.isNotEmpty()) {
                // get all coffee machines of user that are not yet synced
                val unsyncedCms = userCmDao.getAllUnSynced(user)
                // Records are handled one at a time. Any record whose call fails stays unsynced
                // and is picked up by the next upload.
                unsyncedCms.forEach {
                    // give a new API Uid to all records without
                    it.apiUid = with(GenericUtils) { it.apiUid.createUuidIfNull() }

                    // if it is not deleted, upload it
                    if (it.deleted != true) {
                        saveCoffeeMachine(it)
                    } else {
                        // marked as deleted -> delete remotely and locally
                        deleteCoffeeMachine(it)
                    }
                }
            }
        }
    }

    /**
     * Delete [machineId] for current user
     */
    private suspend fun deleteCoffeeMachine(machineId: String) {
        // mark as deleted
        val user = userPreferencesRepository.user
        // When logged in, the record is only flagged here. The upload then performs the remote and
        // local removal. With an empty user there is nothing to sync, so the row is removed
        // immediately.
        if (user.isNotEmpty()) {
            // user is logged in
            userCmDao.updateDeleted(user, machineId, true)
            // upload changes
            uploadCoffeeMachines()
        } else {
            // not logged in -> remove the cm right away
            val machine = userCmDao.getUserCoffeeMachine(machineId, user)
            machine?.let {
                userCmDao.deleteCoffeeMachineAndProducts(it)
            }
        }
    }

    /**
     * Delete coffee machine [userCoffeeMachine] from remote db and local db
     */
    private suspend fun deleteCoffeeMachine(userCoffeeMachine: UserCoffeeMachine) {
        val apiUid = userCoffeeMachine.apiUid
        if (apiUid == null) {
            // was not synced yet, we need to remove it here from the local db
            userCmDao.deleteCoffeeMachineAndProducts(userCoffeeMachine)
            return
        }
        // delete it remotely
        val response = remoteDataSource.deleteCoffeeMachine(apiUid)

        // Local rows are removed only after a remote success or a not-found answer. Otherwise the
        // deleted flag is kept so the next upload tries again.
        if (response is ApiResponse.Success) {
            // cm was successfully deleted remotely -> we can delete from local db
            userCmDao.deleteCoffeeMachineAndProducts(userCoffeeMachine)
        }
        if (response is ApiResponse.Failure) {
            val message = response.getFailureMessage()
            if (message.isNotFound()) {
                // Failure because coffee machine was already deleted in remote db
                // -> delete from local db
                userCmDao.deleteCoffeeMachineAndProducts(userCoffeeMachine)
            } else {
                Logger.debug(TAG, "ERROR: $message -- $userCoffeeMachine")
            }
        }
    }

    /**
     * Save a coffee machine remotely
     * and confirm it as synced
     */
    private suspend fun saveCoffeeMachine(userCoffeeMachine: UserCoffeeMachine): ApiResponse<UserCoffeeMachine> {
        val result = remoteDataSource.sendCoffeeMachine(userCoffeeMachine)
        if (result is ApiResponse.Success) {
            // cm was successfully added -> mark as synced
            userCmDao.markCoffeeMachineSynced(result.data)
        }
        // A Failure.Exception is also a Failure, so it goes through the message check below as
        // well.
        if (result is ApiResponse.Failure.Exception) {
            if (result.exception is NoContentException) {
                // no content returned -> mark as synced
                userCmDao.markCoffeeMachineSynced(userCoffeeMachine)
            }
        }
        if (result is ApiResponse.Failure) {
            val message = result.getFailureMessage()
            if (message.isUpToDate()) {
                // cm on backend was up to date
                // -> mark to be up to date
                userCmDao.markCoffeeMachineSynced(userCoffeeMachine)
            } else {
                Logger.debug(TAG, "ERROR: $message -- $userCoffeeMachine")
            }
        }
        return result
    }

    fun loadFromDBFlow(): Flow<List<UserCoffeeMachine>> {
        // The list is queried again for the new user each time the user changes.
        return userPreferencesRepository.userFlow.cancellingMap { user ->
            userCmDao.getAllCoffeeMachinesForUser(user)
        }
    }
    private fun getUserId() =
        userPreferencesRepository.user

    /**
     * Copy all coffee machines without a user to a new user
     */
    suspend fun copyDataToUser(userId: String) {
        // get all coffee machines and copy to new user
        val allForNoUser =
            userCmDao.getAllCoffeeMachinesForUser("").first()
        val allForNewUser = allForNoUser.map { it.copyForNewUser(userId) }
        // insert to database
        userCmDao.insertUserCoffeeMachineList(allForNewUser)
    }

    suspend fun deleteAllLocalCoffeeMachinesOfUser(userId: String){
        userCmDao.deleteAllCoffeeMachinesOfUser(userId)
    }

    suspend fun deleteCoffeeMachineAndDisconnect(frog: Frog) {
        // Disconnect from bluetooth
        updateConnectionCoffeeMachine(frog = frog, isDisconnect = true, shouldRemoveLastCmConnected = true)
        // mark as deleted
        deleteCoffeeMachine(frog.uniqueName)
        // The user record is handled first, then the machine row itself is removed.
        dbCmDao.deleteCoffeeMachine(frog.uniqueName)
    }

    suspend fun editCoffeeMachinesInDatabase(userCoffeeMachines: List<UserCoffeeMachine>){
        userCmDao.insertOrUpdateUserAndDBCoffeeMachines(userCoffeeMachines)
        uploadCoffeeMachines()
    }

    suspend fun insertNewCoffeeMachineWithProducts(coffeeMachine: CoffeeMachine, articleNumber: Int, uniqueName: String, userId: String){
        // extract single products from coffee machine
        coffeeMachine.products.xml.values.filter {
            // filter for non existing products
            it.code != "00" && it.active && !it.doubleProduct
        }.sortedBy {
            it.uiInfo.positionIdle
        }.forEachIndexed { index, product ->
            val appProduct = AppProduct(product, uniqueName, index)


            // A product with preselect sets gets one row per set. An empty, non-null list inserts
            // no row for that product.
            val idleScreenPreselectArguments = product.prefillIdleScreen
            if(idleScreenPreselectArguments != null){
                for (idleScreenPreselectArgument in idleScreenPreselectArguments) {
                    val idleScreenIntArguments = idleScreenPreselectArgument.map {
                        PreselectType.fromPreselectArgument(it)
                    }
                    val newArguments = with(PreselectType) { idleScreenIntArguments.convertPreselectTypesToHexValue() }
                    appProduct.setValue("F0", newArguments)
                    // uid 0 lets Room generate a new key, so each set becomes its own row. The
                    // same appProduct is reused, so F0 is overwritten on every pass.
                    appProduct.dbProduct.uid = 0
                    appProduct.saveArguments()
                    productDao.insertProduct(appProduct, userId)
                }
            }else{
                productDao.insertProduct(appProduct, userId)
            }

        }

        // insert coffee machine data to database
        try {
            // The products above are already inserted and stay even if this block throws. The
            // exception is only logged.
            val dbCoffeeMachine = DBCoffeeMachine(
                uniqueName,
                articleNumber,
                Date(),
                Date(0),
                0,
                coffeeMachine.customName
            )
            dbCmDao.insertCoffeeMachine(dbCoffeeMachine)
            // insert new FROG2 to user
            val userCmList = listOf(dbCoffeeMachine.toUserCoffeeMachine(userId))
            userCmDao.insertUserCoffeeMachineList(userCmList)

            // Log
            Logger.logAdvanced(TAG, "Inserted products to DB for coffee machine: $uniqueName")
        }catch (ex: Exception){
            Logger.logAdvanced(TAG, "Failed to add Coffee Machine in the DB. FrogName=$uniqueName")
        }
    }

    suspend fun initializeNewCoffeeMachineAndUpload(frog: Frog){
        val userId =getUserId()
        // check if frog exists in database
        val frogAlreadyExists = userCmDao.checkUserCmExistsAndMarkUndeleted(frog.uniqueName, userId)
        if(frogAlreadyExists){
            dbCmDao.updateDate(frog.uniqueName)
            Logger.logAdvanced(TAG, "coffee machine ${frog.uniqueName} already known")
            return
        }

        // The insert must finish before the upload so the new record is among the unsynced ones.
        // Products are uploaded after the machines.
        insertNewCoffeeMachineWithProducts(
            frog.coffeeMachine,
            frog.articleNumber,
            frog.uniqueName,
            userId
        )

        // upload all coffee machines now that this one is inserted
        uploadCoffeeMachines()
        // upload products
        productRepository.uploadProducts()
    }

    suspend fun updateConnectionCoffeeMachine(frog: Frog, isDisconnect: Boolean, shouldRemoveLastCmConnected: Boolean = false){
        if(isDisconnect){
            Connection.disconnect(shouldRemoveLastCmConnected)
        }else {
            Connection.connect(frog)
        }
        // Disconnecting stores 1 and connecting stores 0.
        dbCmDao.updateRemovedManually(frog.uniqueName, if(isDisconnect) 1 else 0)
    }

    suspend fun updateDataInDatabase(
        userData: UserDataResponse
    ) {
        val userId = userData.userId
        // Without a user id, nothing local is touched.
        if (userId.isNullOrEmpty()) {
            return
        }

        // A null list leaves local data unchanged. An empty list is still applied to the deletion
        // below.
        val userCoffeeMachines = userData.coffeeMachines ?: return

        // Entries without an apiUid cannot be matched, so they are left out of the keep list.
        val userCoffeeMachinesApiUids =
            userCoffeeMachines.mapNotNull { i->
                i.apiUid
            }

        // delete all local records that are not in API
        userCmDao.deleteSyncedRecordsNotInList(userId, userCoffeeMachinesApiUids)
        // insert cms in database. "synced" is not coming from the backend so make sure it is set
        val userCoffeeMachinesMapped =
            userCoffeeMachines.map { i ->
                i.copy(synced = true)
            }
        // insert machines into database
        editCoffeeMachinesInDatabase(userCoffeeMachinesMapped)
    }


}
