/*
 * Provides a shared composable that shows one ProductCard with fixed sample data. It draws the
 * card on the theme background color with 10 dp padding.
 */
package ch.zenrizo.joe.compose.components.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.zenrizo.joe.model.product.AppProduct

internal object ComposableSingletonsProductCard {
    // Sample product card on the theme background
    @Suppress("FunctionNaming")
    internal val sampleProductCard: @Composable () -> Unit = {
        Column(
            Modifier
                .background(MaterialTheme.colors.background)
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The click and long-press handlers are empty, so tapping or holding the card does
            // nothing. The AppProduct is built from fixed arguments, so the card's look does not
            // depend on app data.
            ProductCard(
                appProduct = AppProduct(espresso, "testFrog", 1),
                onClickCard = {},
                onLongPress = {}
            )
        }
    }
}
