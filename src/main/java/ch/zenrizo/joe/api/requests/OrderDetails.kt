/*
 * Bundles one order: locale, payment type, email, shipping method, products and totals, plus
 * optional billing and shipping addresses.
 */
package ch.zenrizo.joe.api.requests

import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName keep their property names under Gson's default naming, so SaferPay
 * stays capitalised.
 */
data class OrderDetails(
    val languageID: String,
    val countryID: String,
    val paymentType: String,
    val extraShippingAddress: String,
    @SerializedName("billing_address")
    val billing_address: Address?,
    @SerializedName("shipping_address")
    val shipping_address: Address?,
    val email: String,
    val shipping_method: String,
    val products: List<Product>,
    val shipping_cost: Double,
    val vat: Double,
    val total: Double,
    val currency_code: String,
    val SaferPay: SaferPay
)
