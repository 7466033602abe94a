/*
 * Pairs an Amount with a description text, written under the keys Amount and Description.
 */
package ch.zenrizo.joe.api.requests

import com.google.gson.annotations.SerializedName

data class Payment(
    @SerializedName("Amount")
    val amount: Amount,
    @SerializedName("Description")
    val description: String
)
