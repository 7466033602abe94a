/*
 * Icon helpers draw a drawable resource, tinted white by default; the button variant puts that
 * same icon inside a clickable IconButton.
 */
package ch.zenrizo.joe.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import ch.zenrizo.joe.compose.theme.white

@Composable
fun JoeIcon(
    @DrawableRes drawable: Int,
    modifier: Modifier = Modifier,
    color: Color = white,
    contentDescription: String? = null
) {
    // The tint recolors the whole painter, replacing the drawable's own colors with the given
    // color.
    Icon(
        painterResource(drawable),
        contentDescription = contentDescription,
        modifier = modifier,
        tint = color,
    )
}

@Composable
fun JoeIconButton(
    @DrawableRes drawable: Int,
    modifier: Modifier = Modifier,
    color: Color = white,
    contentDescription: String? = null,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick
    ) {
        // The modifier goes to the inner icon, not the IconButton, so size changes affect the icon
        // within the button's touch area.
        JoeIcon(drawable = drawable, modifier = modifier, color = color, contentDescription = contentDescription)
    }
}
