/*
 * Compose button building blocks that share the theme's padding and rounded corner.
 * JoeGenericButton turns a ButtonType into Material button colors and an optional border, and
 * takes arbitrary row content. JoeTextButton fills that content with an optional icon and a text,
 * both tinted by the same type's content color for the enabled state. RowButton gives its button
 * weight 1 inside the receiving row, so several of them split the row width equally, for example
 * inside JoeButtonGroup. CustomIconButton is a separate icon-only button tinted with the theme's
 * primary color.
 */
package ch.zenrizo.joe.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import ch.zenrizo.joe.compose.theme.HORIZONTAL_PADDING
import ch.zenrizo.joe.compose.theme.ROUNDED_CORNER
import ch.zenrizo.joe.compose.theme.VERTICAL_PADDING
import ch.zenrizo.joe.compose.theme.medium_base_text

@Composable
fun CustomIconButton(
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    onClick: (() -> Unit)? = null
) {
    // With a null onClick nothing is emitted, so the icon takes no space in the layout.
    if (onClick!=null){
        IconButton(onClick = onClick,modifier = modifier) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = contentDescription,
                tint = MaterialTheme.colors.primary
            )
        }
    }
}

@Composable
fun JoeButtonGroup(
    horizontalPadding: Dp = HORIZONTAL_PADDING,
    verticalPadding: Dp = VERTICAL_PADDING,
    backGroundColor: Color = MaterialTheme.colors.background,
    content: @Composable RowScope.() -> Unit

) {
    // Background comes before padding, so the padded area is filled with the color too. Children
    // are always spaced by HORIZONTAL_PADDING, whatever horizontalPadding is passed.
    Row(
        Modifier
            .background(backGroundColor)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        horizontalArrangement = Arrangement.spacedBy(HORIZONTAL_PADDING),
        verticalAlignment = Alignment.Top,
        content = content
    )
}

@Composable
fun JoeGenericButton(
    modifier: Modifier = Modifier,
    buttonType: ButtonType = ButtonType.Beige,
    enabled: Boolean = true,
    onClick: () -> Unit,
    contentPaddingValues: PaddingValues? = null,
    content: @Composable RowScope.() -> Unit
) {
    val colors = buttonType.buttonColors()
    // A null value falls back to the theme padding. Any explicit PaddingValues, even zero,
    // replaces it.
    val values =
        contentPaddingValues ?: PaddingValues(horizontal = HORIZONTAL_PADDING, vertical = VERTICAL_PADDING)
    // The border is optional per ButtonType: when it is null, invoke is skipped and the button
    // draws no stroke.
    val stroke = buttonType.border?.invoke()

    Button(
        onClick = onClick,
        modifier,
        enabled = enabled,
        shape = ROUNDED_CORNER,
        border = stroke,
        colors = colors,
        contentPadding = values,
        content = content
    )
}

@Composable
fun JoeTextButton(
    text: String,
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    buttonType: ButtonType = ButtonType.Beige,
    enabled: Boolean = true,
    contentPaddingValues: PaddingValues? = null,
    onClick: () -> Unit,
) {
    val btnColours = buttonType.buttonColors()
    // The color is read here for the current enabled state, so the icon and text dim together with
    // a disabled button.
    val contentColor = btnColours.contentColor(enabled).value

    JoeGenericButton(
        modifier = modifier,
        buttonType = buttonType,
        enabled = enabled,
        onClick = onClick,
        contentPaddingValues = contentPaddingValues
    ) {
        // The icon has no content description, so the text serves as the button's label.
        if (icon != null) {
            Icon(
                painter = icon,
                contentDescription = null,
                tint = contentColor
            )
        }
        Text(
            text = text,
            style = medium_base_text.copy(
                color = contentColor
            )
        )
    }
}

@Composable
fun RowScope.RowButton(
    text: String,
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    buttonType: ButtonType = ButtonType.Beige,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // icon is passed by position as the third argument. contentPaddingValues is left out, so the
    // default padding applies.
    JoeTextButton(
        text = text,
        modifier = modifier.weight(1f),
        icon,
        buttonType = buttonType,
        enabled = enabled,
        onClick = onClick
    )
}
