/*
 * Shows a permissions screen with a description text above a two-column grid of permission buttons
 * and, when a Next action is given, a Next button pinned to the bottom. Each grid item asks
 * joePermissionButton for a granted state and stores it in a map by list position. The bottom
 * group reads that map to enable Next only once every position reports granted. Reads of the map
 * and of each state's value are tracked, so a change in any of them recomposes the Next button.
 */
package ch.zenrizo.joe.fragments.more.customersupport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.Fragment

import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.ButtonType
import ch.zenrizo.joe.compose.components.JoeButtonGroup
import ch.zenrizo.joe.compose.components.RowButton
import ch.zenrizo.joe.compose.components.joePermissionButton
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.compose.theme.HALF_STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.SIZE_16
import ch.zenrizo.joe.compose.theme.STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.WHITE_TEXT
import ch.zenrizo.joe.compose.theme.size
import ch.zenrizo.joe.fragments.permission.PermissionButtonLayout

/**
 * The fragment is passed unchanged to every permission button. A null nextButton leaves the bottom
 * button group empty.
 */
@Composable
fun DCSPermissionsScreen(
    permissionButtonList: List<PermissionButtonLayout>,
    description: String,
    fragment: Fragment,
    nextButton: (() -> Unit)? = null
) {

    // Kept across recompositions for the same button list, filled with one granted state per
    // permission button that the grid composes, keyed by its position in the list.
    val arePermissionsGranted = remember(permissionButtonList) {
        // Entries for positions past the end of a shorter new list are never read, because the
        // Next check only walks the current list's indices.
        mutableStateMapOf<Int, MutableState<Boolean>>()
    }
    // ------------------------- //
    // ---------UI---------- //
    // ------------------------- //
    BaseScreenTemplate() { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Permissions list
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(STANDARD_PADDING),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                androidx.compose.material.Text(
                    text = description,
                    modifier = Modifier.padding(bottom = STANDARD_PADDING),
                    textAlign = TextAlign.Center,
                    style = size(style = WHITE_TEXT, fontSize = SIZE_16)
                )
                // Permission Button Layout
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Fixed(2) fills rows left to right, so five buttons give three rows with a
                    // single button in the last.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        verticalArrangement = Arrangement.spacedBy(HALF_STANDARD_PADDING),
                        horizontalArrangement = Arrangement.spacedBy(HALF_STANDARD_PADDING)
                    ) {
                        // The state returned on each composition of an item replaces the earlier
                        // entry at that index. Items the lazy grid has not yet composed have no
                        // entry.
                        itemsIndexed(permissionButtonList) { index, entry ->
                            arePermissionsGranted[index] = joePermissionButton(entry, fragment)
                        }
                    }
                }
            }
            // Button group sticky bottom
            JoeButtonGroup() {
                // Only this branch reads the map, so without a Next action the granted states are
                // stored but never checked.
                nextButton?.let { nextFunction ->
                    val areAllPermissionsGranted = permissionButtonList.indices.all {
                        // A missing entry gives null, which counts as not granted. With three
                        // buttons where only 0 and 1 are granted, the result is false. An empty
                        // list makes all() return true, so Next starts enabled.
                        arePermissionsGranted[it]?.value == true
                    }
                    // Clicks go straight to the caller's action without rechecking permissions;
                    // only the enabled flag gates it.
                    RowButton(
                        text = stringResource(id = R.string.joe_general_next),
                        buttonType = ButtonType.White,
                        enabled = areAllPermissionsGranted,
                        onClick = nextFunction
                    )
                }
            }
        }
    }
}
