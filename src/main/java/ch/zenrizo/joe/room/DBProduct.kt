/*
 * Stores in Room a product placed at a position in a machine's list, optionally as a user's order,
 * with timestamps and a sync status for exchange with a server API. Rows are built from a machine
 * catalog Product or derived from another row. Local edits go through withNeedsSyncing, which
 * stamps the changed part and flags it, and server data is merged by replaceValuesFromApi only
 * where the server's timestamp is newer. Display name and image come from custom values first,
 * then from the connected machine's catalog for double-shot variants, then from stored fields.
 */
package ch.zenrizo.joe.room

import android.content.Context
import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ch.zenrizo.joe.api.model.CustomizedProductResponse
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.model.enums.PreselectType
import allatro.src.connection.common.Connection
import allatro.src.shared_model.product.Product

/**
 * SQLite treats NULLs as distinct in a unique index, so rows whose apiUid is null never collide
 * with each other here, even with identical machineId, position, isOrder and userId.
 */
@Entity(
    tableName = "Product",
    indices = [
        Index(
            value = ["machineId", "position", "isOrder", "userId", "apiUid"],
            unique = true
        )]
)
/**
 * syncStatus is not a primitive column type, so Room maps it through CustomConverters.
 */
@TypeConverters(CustomConverters::class)
data class DBProduct(
    val productCode: String,
    val machineId: String,

    var position: Int,
    val textKey: String,
    val image: String,
    var customName: String?,
    var customImage: String?,
    var size: Int = 1,
    var isOrder: Boolean = false,

    @PrimaryKey(autoGenerate = true) var uid: Int = 0,
    @ColumnInfo(defaultValue = "NULL") var apiUid: String? = null,

    @ColumnInfo(defaultValue = "CURRENT_TIMESTAMP") var parameterTimeStamp: Long = System.currentTimeMillis(),
    @ColumnInfo(defaultValue = "CURRENT_TIMESTAMP") var positionTimeStamp: Long = System.currentTimeMillis(),

    @ColumnInfo(defaultValue = "0")
    var syncStatus: ProductSyncStatus = ProductSyncStatus(
        parametersNeedSyncing = true,
        positionNeedsSyncing = true
    ),

    @ColumnInfo(defaultValue = "")
    var userId: String = ""
) {
    /**
     * uid 0 lets Room generate the key; the timestamps start at the current time and both sync
     * flags start true, so a new row counts as unsynced. A null isOrder becomes false.
     */
    constructor(
        product: Product,
        machineId: String,
        position: Int,
        size: Int = 1,
        customName: String? = "",
        customImage: String? = "",
        isOrder: Boolean? = false
    ) : this(
        productCode = product.code,
        machineId = machineId,
        position = position,
        textKey = product.textKey,
        image = product.uiInfo.pictureIdle,
        customName = customName,
        customImage = customImage,
        size = size,
        isOrder = isOrder ?: false
    )

    /**
     * Only display fields are copied: uid, apiUid, isOrder, userId, timestamps and sync state
     * revert to defaults, so the result is a new unsynced row with isOrder false and an empty
     * userId.
     */
    constructor(
        product: DBProduct,
        size: Int = product.size,
        position: Int = product.position
    ) : this(
        productCode = product.productCode,
        machineId = product.machineId,
        position = position,
        textKey = product.textKey,
        image = product.image,
        customName = product.customName,
        customImage = product.customImage,
        size = size
    )

    /**
     * Size follows the order flag: isOrder true gives size 0, false gives size 1, whatever the
     * source row's size was.
     */
    constructor(
        product: DBProduct,
        userId: String,
        position: Int,
        isOrder: Boolean = true
    ) : this(
        productCode = product.productCode,
        machineId = product.machineId,
        position = position,
        textKey = product.textKey,
        image = product.image,
        customName = product.customName,
        customImage = product.customImage,
        size = if (isOrder) 0 else 1,
        isOrder = isOrder,
        userId = userId
    )

    /**
     * Equality covers content and sync fields only; uid, size, isOrder and customImage are
     * ignored, so two rows differing just in these compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, not just a DBProduct subtype.
        if (other?.javaClass != this::class.java) return false

        other as DBProduct
        if (productCode != other.productCode || machineId != other.machineId || position != other.position
            || textKey != other.textKey || image != other.image || customName != other.customName
            || apiUid != other.apiUid || parameterTimeStamp != other.parameterTimeStamp
            || positionTimeStamp != other.positionTimeStamp || syncStatus != other.syncStatus
            || userId != other.userId
        ) {
            return false
        }

        return true
    }

    /**
     * Uses the same fields as equals, so objects that are equal also hash equally.
     */
    override fun hashCode(): Int {
        var result = productCode.hashCode()
        result = 31 * result + machineId.hashCode()
        result = 31 * result + position
        result = 31 * result + textKey.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + (customName?.hashCode() ?: 0)
        result = 31 * result + (apiUid?.hashCode() ?: 0)
        result = 31 * result + parameterTimeStamp.hashCode()
        result = 31 * result + positionTimeStamp.hashCode()
        result = 31 * result + syncStatus.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }

    private fun containsDoubleShotItem(preselectsForProduct: List<PreselectType>) =
        preselectsForProduct.contains(PreselectType.DOUBLE_SHOT_ITEM)

    /**
     * A non-empty customName wins; without a context the raw textKey is returned unresolved.
     */
    fun getProductName(context: Context?, preselectsForProduct: List<PreselectType> = emptyList()): String =
        if (customName.isNullOrEmpty()) {
            if (context == null) textKey
            else {
                // With a double-shot preselection, and only if the connected machine's catalog
                // supports it for this product, the localized name of its double variant is
                // returned early; every failed lookup falls through to the localized textKey.
                if (containsDoubleShotItem(preselectsForProduct)) {
                    val xmlProduct = getXmlProductFromDbProduct(productCode)
                    xmlProduct?.let {
                        if (it.isPreselectionSupported(PreselectType.DOUBLE_SHOT_ITEM.toPreselectArgument())) {
                            it.getPreselectProductArgument()?.getDoubleProductCode()?.let { key ->
                                getXmlProductFromDbProduct(key)?.let { nestedXmlProduct ->
                                    return context.getString(
                                        context.resources.getStringByKey(nestedXmlProduct.textKey)
                                    )
                                }
                            }
                        }
                    }
                }

                context.getString(context.resources.getStringByKey(textKey))
            }
        } else {
            customName ?: textKey
        }

    fun getProductImageString(
        preselectsForProduct: List<PreselectType> = emptyList()
    ): String =
        if (customImage.isNullOrEmpty()) {
            // A double-shot preselection shows the image of the product's double variant, if known
            if (containsDoubleShotItem(preselectsForProduct)) {
                val xmlProduct = getXmlProductFromDbProduct(productCode)
                xmlProduct?.let {
                    if (it.isPreselectionSupported(PreselectType.DOUBLE_SHOT_ITEM.toPreselectArgument())) {
                        // A missing double code becomes "" so the emptiness check below skips the
                        // second catalog lookup.
                        val doubleProductCode = it.getPreselectProductArgument()?.getDoubleProductCode().orEmpty()
                        if (doubleProductCode.isNotEmpty()) {
                            getXmlProductFromDbProduct(doubleProductCode)?.let { doubleProduct ->
                                return doubleProduct.uiInfo.pictureIdle
                            }
                        }
                    }
                }
            }

            image
        } else {
            // The custom image string is passed through Uri.parse and back to a string before use.
            Uri.parse(customImage).toString()
        }

    /**
     * Produces the canonical class name directly followed by the list's own form, e.g.
     * "ch.zenrizo.joe.room.DBProduct[productCode = A1, machineId = M, ...]".
     */
    override fun toString() =
        this::class.java.canonicalName + listOf(
            DBProduct::productCode.name to productCode,
            DBProduct::machineId.name to machineId,
            DBProduct::position.name to position,
            DBProduct::textKey.name to textKey,
            DBProduct::image.name to image,
            DBProduct::customName.name to customName,
            DBProduct::apiUid.name to apiUid,
            DBProduct::parameterTimeStamp.name to parameterTimeStamp,
            DBProduct::positionTimeStamp.name to positionTimeStamp,
            DBProduct::syncStatus.name to syncStatus,
            DBProduct::userId.name to userId
        ).map { (name, value) -> "$name = $value" }

    /**
     * Each argument left null keeps the current flag; true sets the flag and refreshes the
     * matching timestamp; false clears the flag but keeps the timestamp. For example,
     * positionNeedsSyncing = true alone updates positionTimeStamp and its flag and leaves the
     * parameter fields as they were.
     */
    fun withNeedsSyncing(
        parametersNeedSyncing: Boolean? = null,
        positionNeedsSyncing: Boolean? = null,
        deletionNeeded: Boolean? = null
    ) = copy(
        parameterTimeStamp = if (parametersNeedSyncing == true) {
            System.currentTimeMillis()
        } else {
            parameterTimeStamp
        },
        positionTimeStamp = if (positionNeedsSyncing == true) {
            System.currentTimeMillis()
        } else {
            positionTimeStamp
        },
        syncStatus = syncStatus.copy(
            parametersNeedSyncing = parametersNeedSyncing ?: syncStatus.parametersNeedSyncing,
            positionNeedsSyncing = positionNeedsSyncing ?: syncStatus.positionNeedsSyncing,
            deletionNeeded = deletionNeeded ?: syncStatus.deletionNeeded
        )
    )

    /**
     * Parameters and position are merged independently, each only when the server timestamp is
     * strictly newer: local parameterTimeStamp 1000 against server 2000 applies, 1000 against 1000
     * keeps local values.
     */
    fun replaceValuesFromApi(product: CustomizedProductResponse): DBProduct {
        val timeStamp = product.parameterTimeStamp
        var newProduct = this

        if (timeStamp != null && parameterTimeStamp < timeStamp) {
            // Null server fields and an empty custom name keep the local values. Both sync flags
            // are cleared here, including the position flag, while deletionNeeded is untouched.
            newProduct = copy(
                productCode = product.productCode ?: productCode,
                machineId = product.machineId ?: machineId,
                customName = product.customName.orEmpty().ifEmpty { customName },
                apiUid = product.apiUid ?: apiUid,
                parameterTimeStamp = timeStamp,
                syncStatus = syncStatus.copy(
                    parametersNeedSyncing = false,
                    positionNeedsSyncing = false
                ),
                userId = product.userId ?: userId
            )
        }

        // Position is applied to the possibly already updated copy, and only when the position
        // timestamp and the position value are both present.
        product.productPosition?.let { productPosition ->
            productPosition.timeStamp?.let { timeStamp ->
                product.productPosition?.position?.let { position ->
                    if (positionTimeStamp < timeStamp) {
                        newProduct = newProduct.copy(
                            position = position,
                            positionTimeStamp = timeStamp
                        )
                    }
                }
            }
        }

        return newProduct
    }

    companion object {
        /**
         * Returns null when no machine is connected or the code is not in its catalog, which makes
         * the name and image lookups fall back to stored values.
         */
        fun getXmlProductFromDbProduct(productCode: String): Product? =
            Connection.recentCoffeeMachine?.products?.xml?.get(productCode)
    }
}
