/*
 * Combines header, transaction, payment means and liability, where only Transaction and
 * PaymentMeans are nullable, so callers must null-check those two.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class TransactionResponse(
    @SerializedName("ResponseHeader") val responseHeader: ResponseHeader,
    @SerializedName("Transaction") val transaction: Transaction?,
    @SerializedName("PaymentMeans") val paymentMeans: PaymentMeans?,
    @SerializedName("Liability") val liability: Liability
)
