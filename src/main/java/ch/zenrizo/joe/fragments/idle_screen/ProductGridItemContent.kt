/*
 * Composable grid cell that draws the product at the given index as a ProductCard. A tap goes to
 * IdleProductClickAction, together with the live preselect state. A long press goes to
 * NavigateToCustomization. The card reads globalPreselectState.value during composition, so it
 * recomposes when that state changes.
 */
package ch.zenrizo.joe.fragments.idle_screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import ch.zenrizo.joe.compose.components.product.ProductCard
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.product.IdleProduct

class ProductGridItemContent(
    private val items: List<IdleProduct>,
    private val globalPreselectState: State<List<PreselectItem>>,
    private val fragment: IdleScreenFragment
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyGridItemScope, index: Int) {
        val product = items[index]
        ProductCard(
            appProduct = product.appProduct,
            // blocked products are shown dimmed
            modifier = Modifier.alpha(
                if (product.isProductBlocked == true) {
                    0.5f
                } else {
                    1f
                }
            ),
            globalPreselectConfiguration = globalPreselectState.value,
            onClickCard = IdleProductClickAction(fragment, product, globalPreselectState),
            onLongPress = NavigateToCustomization(fragment)
        )
    }
}
