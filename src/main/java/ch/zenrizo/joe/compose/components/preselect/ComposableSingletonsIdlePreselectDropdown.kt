/*
 * Holds one shared composable lambda for the content of the preselect button: a row with the white
 * preselect icon and, after it, the localized preselect label in white 14-size text. Because the
 * lambda is a val inside an object, each caller that passes it as button content gets the same
 * instance.
 */
package ch.zenrizo.joe.compose.components.preselect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.theme.HALF_STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.SIZE_14
import ch.zenrizo.joe.compose.theme.WHITE_TEXT
import ch.zenrizo.joe.compose.theme.size
import ch.zenrizo.joe.compose.theme.white

internal object ComposableSingletonsIdlePreselectDropdown {
    // Content of the preselect text button: icon followed by the label
    @Suppress("FunctionNaming")
    internal val preselectButtonContent: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // contentDescription is null because the Text beside it already carries the label for
            // accessibility. The end padding keeps the icon apart from the text.
            Icon(
                painterResource(id = R.drawable.ic_preselect),
                contentDescription = null,
                modifier = Modifier.padding(end = HALF_STANDARD_PADDING),
                tint = white
            )
            // The Row places children in order from the start, so the label always follows the
            // icon.
            Text(
                text = stringResource(R.string.joe_productsettings_preselect),
                style = size(WHITE_TEXT, SIZE_14)
            )
        }
    }
}
