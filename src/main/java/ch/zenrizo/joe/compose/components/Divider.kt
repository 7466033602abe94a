/*
 * Draws a labelled separator: a title set between two primary-coloured lines that share the row's
 * leftover width. JoeDivider is a RowScope extension, so it can be used only inside a Row.
 * DividerText supplies that Row and places one divider on each side of the text.
 */
package ch.zenrizo.joe.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import ch.zenrizo.joe.compose.theme.BROWN_TEXT
import ch.zenrizo.joe.compose.theme.HALF_STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.HORIZONTAL_PADDING
import ch.zenrizo.joe.compose.theme.SIZE_11
import ch.zenrizo.joe.compose.theme.size

@Composable
fun DividerText(title: String, style: TextStyle? = null) {
    Row(
        modifier = Modifier.padding(horizontal = HORIZONTAL_PADDING),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        JoeDivider()
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = HALF_STANDARD_PADDING),
            color = MaterialTheme.colors.primary,
            style = style ?: size(BROWN_TEXT, SIZE_11)
        )
        JoeDivider()
    }
}

@Composable
fun RowScope.JoeDivider() {
    // weight(1f) splits the width left after the padded text equally among the weighted dividers.
    // For example, in a 300 dp row with 100 dp of text, each divider gets 100 dp, so the title
    // stays centred even though the arrangement is Start.
    Divider(
        modifier = Modifier.weight(1f),
        color = MaterialTheme.colors.primary,
        thickness = 2.dp
    )
}
