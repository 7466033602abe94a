/*
 * Models a shop order: its customer, payment, shipping, both addresses, totals and a nested list
 * of product lines. Every field is nullable and has no Gson annotation, so reflection-based JSON
 * mapping uses the property names themselves as keys. Renaming a property therefore changes its
 * expected key.
 */
package ch.zenrizo.joe.api.model

import ch.zenrizo.joe.api.requests.Address

data class ShopOrder(
        val orderID: String?,
        val customerID: String?,
        val order: Int?,
        val transactionID: String?,
        val languageID: String?,
        val countryID: String?,
        val paymentType: String?,
        val paymentState: String?,
        val extraShippingAddress: Int?,
        val email: String?,
        val shipping_method: String?,
        val products: List<ShopOrderProduct>?,
        val shipping_cost: Double?,
        val vat: Double?,
        val total: Double?,
        val currency_code: String?,
        val billing_address: Address?,
        val shipping_address: Address?,
        val orderDate: String?
) {
    /**
     * One product line of an order, with its own orderID field alongside the parent's. Price and
     * quantity are kept as separate nullable values, so any line total has to be computed by the
     * caller.
     */
    data class ShopOrderProduct(
            val order_item_id: String?,
            val orderID: String?,
            val productID: String?,
            val name: String?,
            val description: String?,
            val article_number: String?,
            val image_link: String?,
            val price: Double?,
            val quantity: Int?
    )
}
