/*
 * Shows products in a vertical grid with a fixed number of columns, chosen by whether the device
 * is a tablet. The list overload turns each product into a grid item keyed by its database uid,
 * then hands off to the scope overload. The scope overload sets the padding, spacing, test tag and
 * scroll state.
 */
package ch.zenrizo.joe.compose.components.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ch.zenrizo.joe.compose.helper.isTablet
import ch.zenrizo.joe.compose.theme.HORIZONTAL_PADDING
import ch.zenrizo.joe.compose.theme.STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.VERTICAL_PADDING
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.utils.Constants

/**
 * Tag added to the grid's modifier so UI tests can locate it.
 */
const val LAZY_GRID_TAG = "LAZY_GRID_TAG"

@Composable
fun ProductLazyGrid(
    products: List<AppProduct>,
    modifier: Modifier = Modifier,
    productContent: @Composable (AppProduct) -> Unit,
) {
    ProductLazyGrid(
        modifier = modifier
    ) {
        // A null key function makes the grid key items by position, so per-item state follows the
        // index rather than the product.
        items(products, key = getKeyAppProductKey(products)) {
            productContent(it)
        }
    }
}

@Composable
fun ProductLazyGrid(
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    content: LazyGridScope.() -> Unit
) {
    // The caller's modifier comes first, and the test tag is appended after it.
    LazyVerticalGrid(
        columns = GridCells.Fixed(if (isTablet().not()) Constants.PHONE_SPAN else Constants.TABLET_SPAN),
        modifier = modifier.testTag(LAZY_GRID_TAG),
        state = state,
        contentPadding = PaddingValues(STANDARD_PADDING),
        verticalArrangement = Arrangement.spacedBy(VERTICAL_PADDING),
        horizontalArrangement = Arrangement.spacedBy(HORIZONTAL_PADDING),
        content = content
    )
}

/**
 * For example, uids 3 and 7 produce a key function, while uids 3 and 0 produce null.
 */
fun getKeyAppProductKey(products: List<AppProduct>): ((AppProduct) -> Int)? =
    getKeyFromList(list = products) { it.dbProduct.uid }

// Keys are only usable when every item has one; a missing or zero key disables keys for the whole list
fun <item> getKeyFromList(list: List<item>, getKey: (item) -> Int?): ((item) -> Int)? =
    if (list.any { getKey(it) == null || getKey(it) == 0 }) {
        null
    } else {
        { getKey(it)!! }
    }
