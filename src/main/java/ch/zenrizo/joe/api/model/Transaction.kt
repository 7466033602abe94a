/*
 * Maps one transaction's capitalized JSON keys onto camel-case properties, with Amount reusing the
 * type from the requests package. Date stays a raw string, so any parsing or time-zone handling is
 * left to callers.
 */
package ch.zenrizo.joe.api.model

import ch.zenrizo.joe.api.requests.Amount
import com.google.gson.annotations.SerializedName

data class Transaction(
    @SerializedName("Type") val type: String,
    @SerializedName("Status") val status: String,
    @SerializedName("Id") val id: String,
    @SerializedName("Date") val date: String,
    @SerializedName("Amount") val amount: Amount,
    @SerializedName("AcquirerName") val acquirerName: String,
    @SerializedName("AcquirerReference") val acquirerReference: String,
    @SerializedName("SixTransactionReference") val sixTransactionReference: String,
    @SerializedName("ApprovalCode") val approvalCode: String,
    @SerializedName("OrderId") val orderId: String
)
