/*
 * Row kinds for one list: a product row or a single recipe banner.
 */
package ch.zenrizo.joe.fragments.idle_screen

import ch.zenrizo.joe.model.product.IdleProduct

sealed class RecyclerViewItem {
    data class ProductItem(val data: IdleProduct) : RecyclerViewItem()
    object RecipeBanner: RecyclerViewItem()
}
