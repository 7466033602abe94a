package ch.zenrizo.joe.model.product

/**
 * Describes an idle product which can be selected and displayed as user choice.
 */
data class IdleProduct(
    var isProductBlocked: Boolean? = false,
    val appProduct: AppProduct
)
