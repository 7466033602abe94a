/*
 * Turns a per-product key function into the grid's index-based key lookup; the keys must be unique
 * across items.
 */
package ch.zenrizo.joe.fragments.idle_screen

import ch.zenrizo.joe.model.product.IdleProduct

class ProductGridKeyFunction(
    private val key: (IdleProduct) -> Any,
    private val items: List<IdleProduct>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
