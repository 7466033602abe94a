/*
 * Keeps the user's customized products in Room and mirrors them to the API. Each edit writes the
 * rows first, sets sync flags through withNeedsSyncing, then calls uploadProducts. uploadProducts
 * runs under a Mutex shared by every instance and sends only the flagged rows.
 * updateDataInDatabase merges the server's copy back into the database. loadFromDBFlow recomputes
 * its list whenever either the products query or the arguments query emits.
 */
package ch.zenrizo.joe.api.repositories

import ch.zenrizo.joe.api.CustomizedProductsService
import ch.zenrizo.joe.api.model.CreateProductRequest
import ch.zenrizo.joe.api.model.ProductPosition
import ch.zenrizo.joe.api.model.UpdateArgumentsRequest
import ch.zenrizo.joe.api.model.UserDataResponse
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.DBProduct
import ch.zenrizo.joe.room.dao.ProductArgumentDao
import ch.zenrizo.joe.room.dao.ProductDao
import ch.zenrizo.joe.room.dao.UserCoffeeMachineDao

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.getOrNull

import javax.inject.Inject

import allatro.src.connection.common.Frog
import allatro.src.shared_model.CoffeeMachine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The user's idle-screen products and orders: kept in the database, each change flagged in its
 * sync status and uploaded to the customized-products API while a user is signed in.
 */
class ProductRepository @Inject constructor(
    database: AppDatabase,
    private val remoteDataSource: CustomizedProductsService,
    private val userPreferencesRepository: UserPreferencesRepository
) {
    /**
     * The DAOs are fetched once at construction, and every method below shares them.
     */
    private val productDao: ProductDao = database.productDao()
    private val argumentDao: ProductArgumentDao = database.productArgumentDao()
    private val userCmDao: UserCoffeeMachineDao = database.userCoffeeMachineDao()

    companion object {
        // This lock lives in the companion object, so every repository in the process shares it
        // and only one upload runs at a time. Two uploads running together could both read the
        // same unsynced row and create it twice on the API. Mutex is not reentrant, so
        // uploadProducts must never be called while the lock is held.
        private val lock = Mutex()
    }

    /**
     * Products of [frogName] joined with their arguments and the machine's XML product; products
     * the machine does not know are left out.
     */
    fun loadFromDBFlow(
        frogName: String,
        coffeeMachine: CoffeeMachine,
        user: String = userPreferencesRepository.user,
        isOrder: Boolean = false
    ): Flow<List<AppProduct>> =
        combine(productDao.getProductsFlow(frogName, user, isOrder), argumentDao.getAllArguments(frogName)) { products, arguments ->
            val argumentsByProduct = arguments.groupBy { it.productId }
            // Rows flagged for deletion stay hidden until the upload removes them. Rows are
            // ordered by position, so positions 2, 0, 1 come out as 0, 1, 2. A row whose product
            // code the machine lacks is dropped by mapNotNull. Arguments are keyed by their
            // argument field, so when two share a key, the later one wins.
            products.filterNot { it.syncStatus.deletionNeeded }.sortedBy { it.position }.mapNotNull { dbProduct ->
                coffeeMachine.products.xml[dbProduct.productCode]?.let { xmlProduct ->
                    AppProduct(
                        xmlProduct,
                        dbProduct,
                        argumentsByProduct[dbProduct.uid].orEmpty().associateBy { it.argument }.toMutableMap()
                    )
                }
            }
        }

    /**
     * The stored product with [code] on [frog] for the current user, else the machine's own
     * product with that code, else null.
     */
    suspend fun loadProductOfFrog(code: String, frog: Frog): AppProduct? {
        // A code the machine does not know returns null before the database is read.
        val xmlProduct = frog.coffeeMachine.products.xml[code] ?: return null
        // With no stored row for this user, the result is built from the machine product and the
        // frog's unique name alone.
        val dbProduct = productDao.getProductByProductCode(frog.uniqueName, code, userPreferencesRepository.user)
            ?: return AppProduct(xmlProduct, frog.uniqueName, 0)
        val arguments = argumentDao.getArgumentsForProduct(dbProduct.uid)
        return AppProduct(xmlProduct, dbProduct, arguments.associateBy { it.argument }.toMutableMap())
    }

    /**
     * The row is stored under the current user. The upload then returns at once if that user is
     * empty.
     */
    suspend fun insertNewProductAndUpload(product: AppProduct) {
        productDao.insertProduct(product, userPreferencesRepository.user)
        uploadProducts()
    }

    suspend fun editParametersOfProducts(products: List<AppProduct>) {
        // Every argument is re-stored with productId set to the row's uid, so arguments built on a
        // fresh AppProduct attach to the right row. Only one upload runs, after the whole list is
        // handled.
        products.forEach { product ->
            productDao.update(product.dbProduct.withNeedsSyncing(parametersNeedSyncing = true))
            argumentDao.insertProductArgument(
                product.arguments.values.map { it.copy(productId = product.dbProduct.uid) }.toTypedArray()
            )
        }
        uploadProducts()
    }

    suspend fun editPositionOfProducts(products: List<AppProduct>, upload: Boolean) {
        // The position is the index in the given list, so [C, A, B] gets C=0, A=1, B=2.
        products.forEachIndexed { index, product ->
            product.dbProduct.position = index
            productDao.update(product.dbProduct.withNeedsSyncing(positionNeedsSyncing = true))
        }
        // With upload false, the position flags stay set, and a later uploadProducts call sends
        // them.
        if (upload) uploadProducts()
    }

    /**
     * Signed in, a product known to the API is flagged for deletion and removed by the upload;
     * otherwise it is removed at once.
     */
    suspend fun deleteProducts(products: List<AppProduct>) {
        products.forEach { product ->
            if (userPreferencesRepository.user.isNotEmpty() && product.dbProduct.apiUid != null) {
                productDao.update(product.dbProduct.withNeedsSyncing(deletionNeeded = true))
            } else {
                productDao.delete(product.dbProduct)
            }
        }
        uploadProducts()
    }

    /**
     * Copies the products stored without a user to [userId].
     */
    suspend fun copyDataToUser(userId: String) {
        // Rows stored under the empty user are copied, not moved. Each copy gets apiUid null, so
        // the next upload creates it as a new product for userId, with the same position and
        // arguments.
        productDao.getProductsOfUser("").forEach { product ->
            val arguments = argumentDao.getArgumentsForProduct(product.uid)
            productDao.insertNewProduct(product.machineId, userId, product.copy(apiUid = null), arguments, product.position)
        }
    }

    suspend fun deleteAllLocalProductsOfUser(userId: String) {
        productDao.deleteProductsOfUser(userId)
    }

    /**
     * Merges the user's products from the API into the database: newer values replace older ones,
     * unknown products are added, and synced products the API no longer has are removed.
     */
    suspend fun updateDataInDatabase(userDataResponse: UserDataResponse) {
        // A missing user id or a missing product list stops the merge before anything changes.
        // This includes the removal at the end, so a null list never empties the table.
        val userId = userDataResponse.userId ?: return
        val apiProducts = userDataResponse.customizedProducts ?: return
        apiProducts.forEach { apiProduct ->
            val apiUid = apiProduct.apiUid ?: return@forEach
            val stored = productDao.getProductByApiUid(apiUid)
            if (stored != null) {
                val updated = stored.replaceValuesFromApi(apiProduct)
                // Arguments are rewritten only when replaceValuesFromApi changed the parameter
                // timestamp. An argument whose toDbProductArgument returns null is dropped.
                if (updated.parameterTimeStamp != stored.parameterTimeStamp) {
                    argumentDao.insertProductArgument(apiProduct.arguments.orEmpty()
                        .mapNotNull { it.toDbProductArgument(stored.uid) }.toTypedArray())
                }
                productDao.update(updated)
            } else if (apiProduct.productCode != null && apiProduct.machineId != null) {
                // The apiUid is applied after replaceValuesFromApi, so the row always carries the
                // server's id. Text key and image start empty, and the position falls back to 0.
                val newProduct = DBProduct(
                    productCode = apiProduct.productCode,
                    machineId = apiProduct.machineId,
                    position = apiProduct.productPosition?.position ?: 0,
                    textKey = "",
                    image = "",
                    customName = apiProduct.customName,
                    customImage = null,
                    uid = 0,
                    userId = userId
                ).replaceValuesFromApi(apiProduct).copy(apiUid = apiUid)
                // All sync flags are cleared, so the next upload does not send back a product that
                // came from the API. The returned row id becomes productId for its arguments.
                val uid = productDao.insert(newProduct.withNeedsSyncing(false, false, false)).toInt()
                argumentDao.insertProductArgument(apiProduct.arguments.orEmpty()
                    .mapNotNull { it.toDbProductArgument(uid) }.toTypedArray())
            }
        }
        // The keep list holds every apiUid in the response, including products whose update was
        // skipped above.
        productDao.deleteSyncedProductsNotInList(userId, apiProducts.mapNotNull { it.apiUid })
    }

    /**
     * Sends every unsynced product of the signed-in user: deletions, new products, changed
     * parameters and positions. A failed call leaves its flag set for the next upload.
     */
    suspend fun uploadProducts() {
        lock.withLock {
            val user = userPreferencesRepository.user
            // withLock is inline, so this return leaves uploadProducts and still releases the
            // lock.
            if (user.isEmpty()) return
            productDao.getUnSyncedProducts(user).forEach { product ->
                val status = product.syncStatus
                val apiUid = product.apiUid
                when {
                    // Deletion is checked first, so a flagged row is never created or updated. If
                    // the API call fails, the row stays flagged and hidden, and the next upload
                    // tries again.
                    status.deletionNeeded -> {
                        if (apiUid == null || remoteDataSource.deleteCustomizedProduct(apiUid) is ApiResponse.Success) {
                            productDao.delete(product)
                        }
                    }
                    apiUid == null -> {
                        // If the user's machine has no apiUid yet, the product is skipped and
                        // stays unsynced.
                        val machineApiUid = userCmDao.getUserCoffeeMachine(product.machineId, user)?.apiUid ?: return@forEach
                        val arguments = argumentDao.getArgumentsForProduct(product.uid)
                        // Only a successful create stores the new apiUid and clears the flags. On
                        // a failure nothing changes, and the next upload tries the create again.
                        remoteDataSource.createCustomizedProduct(CreateProductRequest(product, arguments, machineApiUid))
                            .getOrNull()?.apiUid?.let { newApiUid ->
                                productDao.update(product.copy(apiUid = newApiUid).withNeedsSyncing(false, false))
                            }
                    }
                    else -> {
                        // A product can need both updates, and each one is checked on its own.
                        if (status.parametersNeedSyncing) {
                            val arguments = argumentDao.getArgumentsForProduct(product.uid)
                            if (remoteDataSource.updateArguments(UpdateArgumentsRequest(apiUid, product, arguments)) is ApiResponse.Success) {
                                // A successful argument update is recorded separately from the
                                // position update, so if the position update fails, only the
                                // position is retried next time.
                                productDao.markSynced(product.uid, clearChecked = true)
                            }
                        }
                        if (status.positionNeedsSyncing) {
                            // The position is sent with its own timestamp, one product per call.
                            val position = ProductPosition(apiUid, product.positionTimeStamp, product.position)
                            if (remoteDataSource.updatePositions(listOf(position)) is ApiResponse.Success) {
                                productDao.markSynced(product.uid, clearSent = true)
                            }
                        }
                    }
                }
            }
        }
    }
}
