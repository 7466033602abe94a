/*
 * Draws a button group with one row button, labelled and iconed for adding a product. Clicking it
 * runs the callback supplied at construction.
 */
package ch.zenrizo.joe.fragments.idle_screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.JoeButtonGroup
import ch.zenrizo.joe.compose.components.RowButton

class NoProductsViewContent(private val onClickAdd: () -> Unit) {

    /**
     * It must be called from a composable context, since it reads string and drawable resources.
     */
    @Composable
    operator fun invoke() {
        JoeButtonGroup {
            RowButton(
                text = stringResource(R.string.joe_button_add_product),
                icon = painterResource(id = R.drawable.ic_add_white_24px),
                onClick = onClickAdd
            )
        }
    }
}
