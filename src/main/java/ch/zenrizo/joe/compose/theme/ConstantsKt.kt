/*
 * Shared dp spacing, size and shape constants, several of them derived from others. For example,
 * setting STANDARD_PADDING to 20.dp makes HALF 10.dp and DOUBLE 40.dp, and sets both VERTICAL and
 * HORIZONTAL padding to 20.dp.
 */
package ch.zenrizo.joe.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val STANDARD_PADDING = 16.dp
val HALF_STANDARD_PADDING = STANDARD_PADDING / 2
val DOUBLE_STANDARD_PADDING = STANDARD_PADDING * 2
val LARGE_PADDING = 24.dp
val MEDIUM_PADDING = 12.dp
val SMALL_PADDING = 3.dp
val VERTICAL_PADDING = STANDARD_PADDING
val HORIZONTAL_PADDING = VERTICAL_PADDING
val HORIZONTAL_SPACED_BY = 16.dp
val LINE_ITEM_HEIGHT = 56.dp
val ROUNDED_CORNER = RoundedCornerShape(8.dp)
val BORDER_WIDTH = 2.dp
val HALF_PIXEL_PADDING = 0.5f.dp

val SMALL_SIZE_PADDING = 5.dp
val SMALL_BORDER_WIDTH = 1.dp
