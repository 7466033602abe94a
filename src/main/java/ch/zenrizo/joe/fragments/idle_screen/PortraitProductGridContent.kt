/*
 * Fills a lazy grid with one product card per product, then adds a recipe banner that spans a
 * whole row. Each card gets the same product list, global preselect state and fragment. Products
 * map to grid entries by index. Content types all resolve to null.
 */
package ch.zenrizo.joe.fragments.idle_screen

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import ch.zenrizo.joe.compose.components.product.getKeyFromList
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.product.IdleProduct

internal class PortraitProductGridContent(
    private val products: List<IdleProduct>,
    private val globalPreselectState: State<List<PreselectItem>>,
    private val fragment: IdleScreenFragment
) : (LazyGridScope) -> Unit {
    override fun invoke(productLazyGrid: LazyGridScope) = with(productLazyGrid) {
        // Grid keys are set only when getKeyFromList returns a key function. With null, the grid
        // uses its default position-based keys.
        val keyFromList = getKeyFromList(products, IdleProductUid)
        items(
            count = products.size,
            key = if (keyFromList != null) ProductGridKeyFunction(keyFromList, products) else null,
            span = null,
            contentType = ProductGridContentTypeFunction(NullContentType, products),
            // called from a composable lambda: the compose compiler gives classes with a composable
            // function type no bridge for the grid's own invoke
            itemContent = { index -> ProductGridItemContent(products, globalPreselectState, fragment)(this, index) }
        )
        // The banner is added after all product items, so it always comes last and fills its own
        // row.
        item(span = FullLineSpan, content = { RecipeBannerItem(fragment)(this) })
    }
}
