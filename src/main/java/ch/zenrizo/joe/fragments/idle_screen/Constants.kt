package ch.zenrizo.joe.fragments.idle_screen

import androidx.compose.ui.unit.dp

object Constants {
    /**
     * Kept as a plain Int, unlike the Dp values below, so callers must convert it.
     */
    const val STANDARD_PADDING_INT = 16
    val IMAGE_SIZE = 40.dp
    val BOTTOM_PADDING = 23.dp

    const val DEFAULT_OFFSET = 1f
    const val ORDER_LIST_OFFSET = 0.6f
}
