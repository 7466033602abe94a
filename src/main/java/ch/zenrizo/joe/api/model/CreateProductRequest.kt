/*
 * Builds the snake_case JSON body for creating a product; the secondary constructor fills it from
 * a stored DBProduct and its argument rows.
 */
package ch.zenrizo.joe.api.model

import ch.zenrizo.joe.room.DBProduct
import ch.zenrizo.joe.room.DBProductArgument
import ch.zenrizo.joe.utils.GenericUtils
import com.google.gson.annotations.SerializedName

/**
 * shortcutIdentifier defaults to a new GenericUtils.createUuid() value on each construction unless
 * one is passed, and watchFav defaults to false.
 */
data class CreateProductRequest(
    @SerializedName("parameter_time_stamp") val parameterTimeStamp: Long,
    @SerializedName("position_time_stamp") val positionTimeStamp: Long,
    @SerializedName("product_code") val productCode: String,
    @SerializedName("custom_name") val customName: String?,
    @SerializedName("machine_unique_name") val machineId: String,
    @SerializedName("machine_uid") val machineApiUid: String,
    @SerializedName("arguments") val arguments: List<ApiProductArgument>,
    @SerializedName("current_preselect") val currentPreselect: Int,
    @SerializedName("watchFav") val watchFav: Boolean = false,
    @SerializedName("position") val position: Int,
    @SerializedName("shortcut_identifier") val shortcutIdentifier: String = GenericUtils.createUuid(),
) {
    /**
     * Copies timestamps, product code, machine ID, custom name and position from dbProduct, and
     * derives both the API arguments and currentPreselect from the same arguments list; because it
     * leaves out watchFav and shortcutIdentifier, they keep their defaults, so every call gets a
     * fresh identifier.
     */
    constructor(
        dbProduct: DBProduct,
        arguments: List<DBProductArgument>,
        machineApiUid: String
    ) : this(
        parameterTimeStamp = dbProduct.parameterTimeStamp,
        positionTimeStamp = dbProduct.positionTimeStamp,
        productCode = dbProduct.productCode,
        customName = dbProduct.customName,
        machineId = dbProduct.machineId,
        machineApiUid = machineApiUid,
        arguments = arguments.toApiProductArguments(),
        currentPreselect = arguments.findPreselectAndConvertToInt(),
        position = dbProduct.position
    )
}
