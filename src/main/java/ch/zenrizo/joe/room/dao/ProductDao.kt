/*
 * Room data access for product rows and their argument rows, covering saved products (isOrder = 0)
 * and orders (isOrder = 1). Each insert method first writes the product row. It then stamps the
 * row id it gets back onto every argument, normalizing preselect values, and stores the arguments
 * within the same transaction. Sync state is held in a Long column: markSynced reads it, clears
 * the chosen flags through ProductSyncStatus, and writes it back.
 */
package ch.zenrizo.joe.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.DBProduct
import ch.zenrizo.joe.room.DBProductArgument
import ch.zenrizo.joe.room.ProductSyncStatus

import kotlinx.coroutines.flow.Flow

@Dao
abstract class ProductDao {

    /**
     * Parameters are matched with LIKE, so % and _ act as wildcards and ASCII letters match
     * case-insensitively in SQLite.
     */
    @Query("select * from product where machineId like :machineId AND isOrder = 0 ")
    abstract fun getProducts(machineId: String): List<DBProduct>

    /**
     * Emits a fresh list whenever the product table changes; isOrder selects saved products or
     * orders for one machine and user.
     */
    @Query("select * from product where machineId like :machineId AND userId like :userId AND isOrder = :isOrder")
    abstract fun getProductsFlow(machineId: String, userId: String, isOrder: Boolean): Flow<List<DBProduct>>


    @Query("SELECT * FROM product WHERE userId LIKE :userId AND isOrder = 0")
    abstract fun getProductsOfUser(userId: String): List<DBProduct>

    /**
     * Any nonzero syncStatus counts as unsynced, so a row with only one pending flag is included.
     */
    @Query("SELECT * FROM product WHERE userId LIKE :userId AND isOrder = 0 AND syncStatus != 0")
    abstract fun getUnSyncedProducts(userId: String): List<DBProduct>


    @Query("SELECT * FROM product WHERE apiUid LIKE :apiUid")
    abstract fun getProductByApiUid(apiUid: String): DBProduct?

    @Query("SELECT * FROM product WHERE uid = :uid")
    abstract suspend fun getProductByProductUid(uid: Int): DBProduct?

    @Query("SELECT * FROM product WHERE machineId LIKE :machineId AND isOrder = 1")
    abstract fun getOrders(machineId: String): List<DBProduct>

    /**
     * Same query as getOrders, but observable: the LiveData re-queries when the table changes.
     */
    @Query("SELECT * FROM product WHERE machineId LIKE :machineId AND isOrder = 1")
    abstract fun getOrdersLive(machineId: String): LiveData<List<DBProduct>>




    // Converts a non-hex "F0" (preselect) value to its hex form and, if given, sets the product id.
    private fun addUidAndValidatePreselect(
        argument: DBProductArgument,
        productId: Int? = null
    ): DBProductArgument {
        var argument = argument
        // Only "F0" arguments whose value is not already hex are converted; a value such as "1A"
        // parses with radix 16 and is kept unchanged.
        if (argument.argument == "F0" && argument.value.toIntOrNull(16) == null) {
            val type: PreselectType = PreselectType.fromString(argument.value)
            argument = argument.copy(
                value = with(PreselectType) { listOf(type).convertPreselectTypesToHexValue() }
            )
        }
        // With a null productId the argument keeps the productId it already had.
        if (productId != null) {
            argument = argument.copy(productId = productId)
        }
        return argument
    }


    /**
     * All three columns are matched with LIKE; the first matching row is returned, or null when
     * none matches.
     */
    @Query("SELECT * FROM product WHERE machineId LIKE :machineId AND userId like :userId AND productCode LIKE :productCode")
    abstract suspend fun getProductByProductCode(
        machineId: String,
        productCode: String,
        userId: String = ""
    ): DBProduct?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(product: DBProduct): Long

    /**
     * REPLACE overwrites an argument row whose key collides instead of failing the transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertArguments(arguments: List<DBProductArgument>)

    @Transaction
    open fun insertProduct(product: AppProduct, userId: String = ""): Int {
        // The stored row gets the given userId; REPLACE swaps out an existing row with the same
        // key, and the returned row id becomes the product id.
        val id = insert(product.dbProduct.copy(userId = userId)).toInt()
        // Arguments can only be linked after the product row exists, because its id is known only
        // once insert returns.
        product.arguments.values.map {
            addUidAndValidatePreselect(it, id)
        }.let {
            insertArguments(it)
        }
        // Writes the id back into the caller's AppProduct so it refers to the stored row.
        product.dbProduct.uid = id
        return id
    }

    @Transaction
    open fun insertOrder(
        machineId: String,
        product: DBProduct,
        arguments: List<DBProductArgument>,
        position: Int,
    ): DBProduct {
        // Copies the product as an order (last argument true) at the given position, with an empty
        // user id.
        val newProduct = DBProduct(product, "", position, true)
        newProduct.uid = insert(newProduct).toInt()

        arguments.map {
            addUidAndValidatePreselect(it, newProduct.uid)
        }.let {
            insertArguments(it)
        }
        return newProduct
    }

    @Transaction
    open suspend fun insertNewProduct(
        machineId: String,
        userId: String,
        product: DBProduct,
        arguments: List<DBProductArgument>,
        position: Int,
    ): DBProduct {
        val newProduct = DBProduct(product, userId, position, false)
        // Under IGNORE, Room returns -1 when a conflicting row already exists, so uid becomes -1
        // and no row is written.
        newProduct.uid = insertNew(newProduct).toInt()

        if (newProduct.uid != -1) {  // the insert was ignored; no arguments are added.
            arguments.map {
                addUidAndValidatePreselect(it, newProduct.uid)
            }.let {
                insertArguments(it)
            }
        }
        return newProduct
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    protected abstract fun insertNew(product: DBProduct): Long

    @Transaction
    open suspend fun markSynced(
        productUid: Int,
        clearSent: Boolean = false,
        clearChecked: Boolean = false
    ) {
        // Null when no product has this uid; in that case nothing is written.
        var pss: ProductSyncStatus? = getProductSyncStatus(productUid)
            ?.let { ProductSyncStatus(it) }

        // Each flag clears its own part of the status; with both false, the unchanged value is
        // still written back.
        if (clearSent) {
            pss = pss?.copy(positionNeedsSyncing = false)
        }
        if (clearChecked) {
            pss = pss?.copy(parametersNeedSyncing = false)
        }
        if (pss != null) {
            updateProductSyncStatus(productUid, pss.toLong())
        }
    }


    /**
     * An update that would violate a constraint is skipped rather than aborting.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun update(vararg product: DBProduct)

    @Delete
    abstract fun delete(vararg product: DBProduct)

    /**
     * Uses exact equality, unlike the LIKE matching in the other queries.
     */
    @Query("DELETE FROM product WHERE userId = :userId")
    abstract suspend fun deleteProductsOfUser(userId: String)

    @Query("SELECT syncStatus FROM Product WHERE uid = :productUid")
    protected abstract suspend fun getProductSyncStatus(productUid: Int): Long?

    @Query("UPDATE Product SET syncStatus = :syncStatus WHERE uid = :productUid")
    protected abstract suspend fun updateProductSyncStatus(productUid: Int, syncStatus: Long)

    /**
     * Keeps orders, rows whose apiUid is in the list, and rows with any syncStatus other than 0 or
     * 2.
     */
    @Query("DELETE FROM product WHERE userId LIKE :userId AND apiUid NOT IN (:apiUidList) AND isOrder = 0 AND syncStatus in (0, 2)")
    abstract suspend fun deleteSyncedProductsNotInList(userId: String, apiUidList: List<String>)



}
