/*
 * Builds list rows for Compose screens. LineItem draws a surface-coloured row with a minimum
 * height and horizontal padding, passes its click handler to nullClickable, and draws a divider
 * below. DetailedLineItem fills that row with optional icons around a column of up to three text
 * lines. LineItemGroup puts an optional title and a divider above its content, and the two divider
 * functions draw the separators.
 */
package ch.zenrizo.joe.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.zenrizo.joe.compose.helper.nullClickable
import ch.zenrizo.joe.compose.theme.HALF_PIXEL_PADDING
import ch.zenrizo.joe.compose.theme.HORIZONTAL_PADDING
import ch.zenrizo.joe.compose.theme.LINE_ITEM_HEIGHT
import ch.zenrizo.joe.compose.theme.SMALL_SIZE_PADDING
import ch.zenrizo.joe.compose.theme.beige
import ch.zenrizo.joe.compose.theme.brown_text
import ch.zenrizo.joe.compose.theme.generic_strokes
import ch.zenrizo.joe.compose.theme.large_base_text
import ch.zenrizo.joe.compose.theme.medium_grey_text

@Composable
fun DetailedLineItem(
    modifier: Modifier = Modifier,
    startIcon: (@Composable () -> Unit)? = null,
    endIcon: (@Composable () -> Unit)? = null,
    brownHeaderText: String? = null,
    mainText: String? = null,
    greyCaptionText: String? = null,
    onCLick: (() -> Unit)? = null
) {
    LineItem(modifier, onCLick) {
        startIcon?.invoke()
        // weight(1f) gives the column all width the icons leave, so endIcon sits at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            // Each text line is added only when its string is non-null; if all are null, the
            // column is empty but still takes the width.
            if (brownHeaderText != null) Text(brownHeaderText, style = brown_text)
            if (mainText != null) Text(mainText, style = large_base_text)
            if (greyCaptionText != null) Text(
                greyCaptionText,
                style = medium_grey_text
            )
        }
        endIcon?.invoke()
    }
}

@Composable
fun GrayDivider(listNotEmpty: List<Any>? = null) {
    // Hidden only when a list is given and it is empty
    if (listNotEmpty?.isEmpty() != true)
        Divider(color = generic_strokes)
}

@Composable
fun LineItem(
    modifier: Modifier = Modifier,
    onCLick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit
) {
    Column {
        // The caller's modifier comes before background, so padding it adds lies outside the
        // surface colour.
        Row(
            modifier = modifier
                .background(MaterialTheme.colors.surface)
                .nullClickable(onCLick)
                .defaultMinSize(minHeight = LINE_ITEM_HEIGHT)
                .padding(horizontal = HORIZONTAL_PADDING),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
        // Called with no list, so this divider is always drawn.
        GrayDivider()
    }
}

@Composable
fun LineItemGroup(
    title: StrOrRes? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    Column {
        // The minimum height of 64dp and bottom alignment keep the title just above the divider;
        // with no title, the box still leaves that space.
        Box(
            modifier = Modifier
                .defaultMinSize(minHeight = 64.dp)
                .padding(horizontal = HORIZONTAL_PADDING),
            contentAlignment = Alignment.BottomCenter
        ) {
            // No text is shown when title is null or its string() gives null.
            title?.string()?.let {
                Text(it,
                    modifier = Modifier
                        .padding(bottom = 8.dp),
                    style = medium_grey_text)
            }
        }
        GrayDivider()
        content()
    }
}
@Composable
fun VerticalDivider() {
    // fillMaxHeight makes the line as tall as the space its parent allows.
    Divider(
        modifier = Modifier
            .padding(horizontal = SMALL_SIZE_PADDING)
            .fillMaxHeight()
            .width(HALF_PIXEL_PADDING),
        color = beige
    )
}
