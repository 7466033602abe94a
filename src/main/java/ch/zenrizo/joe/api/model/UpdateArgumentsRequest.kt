/*
 * Carries the Gson-serialized body for updating a product's arguments, built either from API
 * values or from a stored product and its argument rows.
 */
package ch.zenrizo.joe.api.model

import ch.zenrizo.joe.room.DBProduct
import ch.zenrizo.joe.room.DBProductArgument

import com.google.gson.annotations.SerializedName

data class UpdateArgumentsRequest(
    @SerializedName("uid")
    val productApiUid: String,
    @SerializedName("time_stamp")
    val parameterTimeStamp: Long,
    @SerializedName("custom_name")
    val customName: String?,
    @SerializedName("arguments")
    val arguments: List<ApiProductArgument>,
    @SerializedName("current_preselect")
    val currentPreselect: Int,
) {
    /**
     * Takes the timestamp and custom name from the stored product, and derives both the argument
     * list and the preselect number from the same argument rows.
     */
    constructor(
        productApiUid: String,
        dbProduct: DBProduct,
        arguments: List<DBProductArgument>
    ) : this(
        productApiUid,
        dbProduct.parameterTimeStamp,
        dbProduct.customName,
        arguments.toApiProductArguments(),
        arguments.findPreselectAndConvertToInt()
    )
}
