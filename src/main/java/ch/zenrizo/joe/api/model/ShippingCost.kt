/*
 * Gson model of shipping terms, with every amount from JSON kept as a nullable string.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class ShippingCost(
    @SerializedName("Above")
    val above: String?,
    @SerializedName("Currency")
    val currency: String?,
    @SerializedName("Free_shipping_threshold")
    val freeShippingThreshold: String?,
    @SerializedName("Shipping_Price")
    val shippingPrice: String?,
    var lastShippingPrice: BigDecimal
)
