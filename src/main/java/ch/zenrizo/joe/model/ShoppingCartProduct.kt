/*
 * Cart line item where price and currency may be null; stock defaults to zero and editing is
 * enabled.
 */
package ch.zenrizo.joe.model

import java.math.BigDecimal

data class ShoppingCartProduct(
    val productId: String,
    val headline: String,
    val title: String,
    val name: String,
    val description: String,
    val article_number: String,
    val image_link: String,
    val price: BigDecimal?,
    val currency: String?,
    val quantity: Int,
    val stock: Int = 0,
    val isEditModeDisabled: Boolean = false,
)
