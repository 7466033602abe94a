/*
 * Holds a segment label and its composable content, and treats labels that differ only in case as
 * equal.
 */
package ch.zenrizo.joe.compose.components

import androidx.compose.runtime.Composable

data class SegmentedControlData(
    val text: String,
    val content: @Composable () -> Unit = { }
) {
    override fun equals(other: Any?): Boolean {
        return text.equals((other as SegmentedControlData).text, true)
    }

    override fun hashCode(): Int {
        // Each character is case-folded so that equal labels hash alike.
        return text.fold(0) { h, c -> 31 * h + c.uppercaseChar().lowercaseChar().code }
    }
}
