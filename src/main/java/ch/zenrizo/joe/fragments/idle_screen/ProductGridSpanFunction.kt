/*
 * Turns a span function that takes LazyGridItemSpanScope as receiver into the grid's index-based
 * span callback. It passes the scope through and looks up the product at items[index].
 */
package ch.zenrizo.joe.fragments.idle_screen

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import ch.zenrizo.joe.model.product.IdleProduct

class ProductGridSpanFunction(
    private val span: LazyGridItemSpanScope.(IdleProduct) -> GridItemSpan,
    private val items: List<IdleProduct>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span.invoke(scope, items[index])
}
