/*
 * Fans each account-level operation out to the app-settings, coffee-machine and product
 * repositories, so registration copying, deletion, server-driven updates and uploads all touch the
 * same three tables. Each suspend method waits for one repository before calling the next, so an
 * exception stops the remaining calls.
 */
package ch.zenrizo.joe.api.repositories

import ch.zenrizo.joe.api.model.UserDataResponse

import javax.inject.Inject

class SyncingRepository @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository,
    private val coffeeMachineRepository: CoffeeMachineRepository,
    private val productRepository: ProductRepository,
){
    suspend fun copyDatabaseTablesOnRegistration(userId: String) {
        appSettingsRepository.copyDataToUser(userId)
        coffeeMachineRepository.copyDataToUser(userId)
        productRepository.copyDataToUser(userId)
    }

    suspend fun deleteDataBaseEntriesOfUser(userId: String?) {
        // A null or empty id returns before any table is touched, so none of the three deletes
        // runs without a user.
        if (userId.isNullOrEmpty()) return

        appSettingsRepository.deleteAllLocalAppsettingsOfUser(userId)
        productRepository.deleteAllLocalProductsOfUser(userId)
        coffeeMachineRepository.deleteAllLocalCoffeeMachinesOfUser(userId)
    }

    suspend fun updateDatabaseTables(userDataResponse: UserDataResponse) {
        appSettingsRepository.updateDataInDatabase(userDataResponse)
        coffeeMachineRepository.updateDataInDatabase(userDataResponse)
        productRepository.updateDataInDatabase(userDataResponse)
    }

    suspend fun uploadAllTables() {
        appSettingsRepository.uploadSettings()
        coffeeMachineRepository.uploadCoffeeMachines()
        productRepository.uploadProducts()
    }
}
