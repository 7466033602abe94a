/*
 * Turns a per-product content-type function into the grid's index-based form by reading
 * items[index].
 */
package ch.zenrizo.joe.fragments.idle_screen

import ch.zenrizo.joe.model.product.IdleProduct

class ProductGridContentTypeFunction(
    private val contentType: (IdleProduct) -> Any?,
    private val items: List<IdleProduct>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
