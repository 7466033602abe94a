/*
 * Describes one customized product as Gson reads it, with SerializedName mapping each snake_case
 * JSON key onto a Kotlin name. Every field is nullable and defaults to null, so a missing key
 * leaves that field empty.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class CustomizedProductResponse(
    @SerializedName("uid") val apiUid: String? = null,
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("parameter_time_stamp") val parameterTimeStamp: Long? = null,
    @SerializedName("product_code") val productCode: String? = null,
    @SerializedName("custom_name") val customName: String? = null,
    @SerializedName("machine_unique_name") val machineId: String? = null,
    @SerializedName("machine_uid") val machineApiUid: String? = null,
    @SerializedName("arguments") val arguments: List<ApiProductArgument>? = null,
    @SerializedName("current_preselect") val currentPreselect: Int? = null,
    @SerializedName("position") val productPosition: ProductPosition? = null,
)
