/*
 * Draws a horizontal row of equally wide, clickable segments and offers two wrappers that keep the
 * current selection in Compose state. SegmentedControl holds no state of its own: it asks
 * isSelected how to shade each segment and reports taps through onClick. indexSegmentedControl
 * tracks the selected position, while segmentedControl tracks the selected item. Both wrappers
 * return their MutableState, so callers read the selection from it.
 */
package ch.zenrizo.joe.compose.components

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.compose.theme.JoeTheme
import ch.zenrizo.joe.compose.theme.ROUNDED_CORNER
import ch.zenrizo.joe.compose.theme.SIZE_13
import ch.zenrizo.joe.compose.theme.WHITE_TEXT
import ch.zenrizo.joe.compose.theme.generic_cards
import ch.zenrizo.joe.compose.theme.generic_icons
import ch.zenrizo.joe.compose.theme.size

@Composable
fun SegmentedControl(
    items: List<SegmentedControlData>,
    isSelected: (Int, SegmentedControlData) -> Boolean,
    onClick: (Int, SegmentedControlData) -> Unit,
    modifier: Modifier = Modifier
) {

    // An empty list draws nothing, not even the background row.
    if (items.isNotEmpty()) {
        Row(
            modifier = modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth()
                .background(generic_cards, ROUNDED_CORNER)
                .padding(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            items.forEachIndexed { index, item ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(ROUNDED_CORNER)
                        .background(if (isSelected(index, item)) generic_icons else Color.Transparent)
                        .clickable { onClick(index, item) }, contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = item.text,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp),
                        textAlign = TextAlign.Center,
                        style = WHITE_TEXT.size(SIZE_13)
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun SegmentedControlPreview() {

    // The theme block is empty, so this preview shows no control.
    JoeTheme {
    }
}

// Clicking the item at indexToCheckIfAllowed only selects it once the activity allows the action.
@Composable
@SuppressLint("UnrememberedMutableState")
fun indexSegmentedControl(list: List<SegmentedControlData>?, modifier: Modifier = Modifier, indexToCheckIfAllowed: Int = 1, activity: GodActivity? = null): MutableState<Int> {
    // With a list, the index survives recreation and resets to 0 when the list changes; a null
    // list gets a new state holding 0 on every recomposition.
    val index = list?.let { rememberSaveable(list) { mutableStateOf(0) } } ?: mutableStateOf(0)

    SegmentedControl(
        modifier = modifier,
        items = list ?: listOf(),
        isSelected = { mIndex, _ -> index.value == mIndex },
        onClick = { clickedItemIndex, _ ->
            if (activity != null && clickedItemIndex == indexToCheckIfAllowed) {
                activity.actionIfAllowedByCM { index.value = clickedItemIndex }
            } else {
                index.value = clickedItemIndex
            }
        }
    )

    // Callers read the selected position here; 0 means the first segment.
    return index
}

@Composable
fun segmentedControl(items: List<SegmentedControlData>, state: MutableState<SegmentedControlData>? = null): MutableState<SegmentedControlData> {
    // A caller-supplied state is used as is; otherwise the first item starts selected and the
    // state resets when items change. Calling first() on an empty list throws
    // NoSuchElementException.
    val item = state ?: remember(items) { mutableStateOf(items.first()) }

    SegmentedControl(
        items = items,
        isSelected = { _, selected -> item.value == selected },
        onClick = { _, clickedItem ->
            item.value = clickedItem
        })

    return item
}
