/*
 * Draws a full-screen empty-state message: an optional faded icon over a title, then an optional
 * description, all centered.
 */
package ch.zenrizo.joe.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import ch.zenrizo.joe.compose.theme.BROWN_TEXT
import ch.zenrizo.joe.compose.theme.SIZE_12
import ch.zenrizo.joe.compose.theme.SIZE_16
import ch.zenrizo.joe.compose.theme.STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.WHITE_TEXT
import ch.zenrizo.joe.compose.theme.size

@Composable
fun GenericNoItemScreen(@DrawableRes icon: Int? = null, title: String, description: String? = null) {

    // The outer column fills the screen and centers its children both ways, so the icon-title
    // group and the description sit mid-screen.
    Column(
        Modifier
            .fillMaxSize()
            .padding(STANDARD_PADDING),
        Arrangement.Center,
        Alignment.CenterHorizontally,
    ) {
        // The inner column wraps its content, keeping the icon and title start-aligned to each
        // other.
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null icon draws nothing; alpha 0.25 shows the drawable at a quarter opacity,
            // without accessibility text.
            icon?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    alpha = 0.25f
                )
            }
            Text(
                text = title,
                style = size(WHITE_TEXT, SIZE_16),
                textAlign = TextAlign.Center,
            )
        }
        // A null description omits the line entirely.
        description?.let {
            Text(
                text = it,
                style = size(BROWN_TEXT, SIZE_12),
                textAlign = TextAlign.Center,
            )
        }
    }
}
