package ch.zenrizo.joe.fragments.idle_screen

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// lets the item take the whole line of the grid
internal object FullLineSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * maxLineSpan follows the grid's current column count, so no width is hard-coded.
     */
    override fun invoke(itemScope: LazyGridItemSpanScope) = GridItemSpan(itemScope.maxLineSpan)
}
