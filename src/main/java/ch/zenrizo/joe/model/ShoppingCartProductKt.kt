/*
 * Maps an order product to a cart item for read-only display: nulls become empty strings or a zero
 * quantity, and edit mode is disabled.
 */
@file:JvmName("ShoppingCartProductKt")

package ch.zenrizo.joe.model

import ch.zenrizo.joe.api.model.ShopOrder
import java.math.BigDecimal

fun createShoppingCartProduct(shopOrderProduct: ShopOrder.ShopOrderProduct, currency: String): ShoppingCartProduct {
    return ShoppingCartProduct(
        productId = shopOrderProduct.order_item_id ?: "",
        headline = "",
        title = "",
        name = shopOrderProduct.name ?: "",
        description = shopOrderProduct.description ?: "",
        article_number = shopOrderProduct.article_number ?: "",
        image_link = shopOrderProduct.image_link ?: "",
        price = shopOrderProduct.price?.let { BigDecimal(it.toString()) },
        currency = currency,
        quantity = shopOrderProduct.quantity ?: 0,
        stock = 0,
        isEditModeDisabled = true
    )
}
