package ch.zenrizo.joe.compose.components.preselect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isContainer
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.blinkingAnimation
import ch.zenrizo.joe.compose.theme.AVERAGE_GRAY_AREA_TEXT
import ch.zenrizo.joe.compose.theme.DOUBLE_STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.SIZE_14
import ch.zenrizo.joe.compose.theme.WHITE_TEXT
import ch.zenrizo.joe.compose.theme.size
import ch.zenrizo.joe.helpers.PreselectFlowManager
import ch.zenrizo.joe.model.enums.PreselectType
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Matches the 48dp minimum touch target from the Material guidelines, so the button stays easy to
 * tap.
 */
private val DROP_DOWN_HEIGHT = 48.dp

/**
 * Composable function for displaying an idle preselect dropdown menu.
 *
 * This function creates a dropdown menu with selectable preselect items inside a [Box] of height [DROP_DOWN_HEIGHT] built on the given modifier.
 * Each item in the dropdown can have different states such as selected, grayed out, or unselected, each with distinct text and icon colors.
 * If there are no preselect items or all of them are of type [PreselectType.NONE_ITEM], the dropdown is not displayed.
 *
 * @param preselectManager A [PreselectFlowManager] instance that handles the state of preselect items.
 * @param modifier A [Modifier] for styling and layout adjustments. Defaults to [Modifier].
 */
@Composable
fun IdlePreselectDropdown(
    preselectManager: PreselectFlowManager,
    modifier: Modifier = Modifier
) {
    // track the dropdown menu's expanded state
    var expanded = remember { mutableStateOf(false) }

    // observe the current preselect configuration (flow) and collect its state
    val currentPreselects
            by preselectManager.currentPreselectConfiguration
                .collectAsStateWithLifecycle(initialValue = listOf())

    // only proceed if there are preselects to display
    if (currentPreselects.isNotEmpty() &&
        currentPreselects.any { it.type != PreselectType.NONE_ITEM}
    ) {

        // container for the button and dropdown menu (Box layout)
        Box(
            modifier = modifier.height(DROP_DOWN_HEIGHT),
            contentAlignment = Alignment.Center
        ) {
            // the button that toggles the dropdown visibility
            TextButton(
                onClick = {
                    expanded.value = !expanded.value
                }
            ) {
                // the icon shown on the button
                Icon(
                    painter = painterResource(id = R.drawable.baseline_menu_24),
                    contentDescription = stringResource(id = R.string.desc_show_preselect_dropdown),
                    tint = AVERAGE_GRAY_AREA_TEXT,
                )
            }

            // DropdownMenu component for displaying preselect items
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                modifier = Modifier
                    .width(IntrinsicSize.Min)
                    .semantics {
                        // Lets accessibility services treat the menu items as one group when
                        // moving through them.
                        isContainer = true
                    },
                properties = PopupProperties(focusable = true, clippingEnabled = true),
            ) {
                // loop through all the preselect items and display them
                currentPreselects.forEach { item ->
                    val isHighlighted = remember {
                        // Remembered by position inside the loop, so if the list changes order the
                        // flag stays with the slot, not with the item. It is set to true only when
                        // the manager rejects a click, and a later accepted click clears it.
                        MutableStateFlow(false)
                    }
                    // The alpha is applied to the row content only, so the item's click area and
                    // ripple stay fully opaque while the content blinks.
                    val alpha = blinkingAnimation(shouldBlink = isHighlighted)
                    // The click never changes expanded, so the menu stays open after a choice and
                    // the user can see the new states at once.
                    DropdownMenuItem(
                        // handle item click: update preselect manager, blink if the click was rejected
                        onClick = {
                            val success = preselectManager.clickOnPreselect(item)
                            isHighlighted.value = !success
                        }
                    ) {
                        // Selected is checked before grayed out, so an item that is both shows as
                        // Selected.
                        val displayState = if (item.isSelected) {
                            PreselectDisplayState.Selected
                        } else if (item.isGrayedOut) {
                            PreselectDisplayState.Blocked
                        } else {
                            PreselectDisplayState.UnSelected
                        }
                        // row that contains the text and icon of the preselect item
                        Row(
                            modifier = Modifier
                                .alpha(alpha)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // dynamic text value based on the preselect type
                            val textValue = stringResource(id = item.type.textKey)
                            // Gives screen readers the label followed by the spoken state, in the
                            // form "<label> <state>", because colour alone does not carry the
                            // state.
                            val contentDescription = "$textValue ${stringResource(id = displayState.contentDescription)}"

                            Text(
                                text = textValue,
                                modifier = Modifier
                                    .semantics {
                                        // Replaces the text's own description so the state is read
                                        // together with the label.
                                        this.contentDescription = contentDescription
                                    }
                                    .weight(weight = 1f),
                                style = WHITE_TEXT.copy(
                                    color = displayState.color
                                ).size(SIZE_14)
                            )

                            // spacing between text and icon
                            Spacer(modifier = Modifier.width(DOUBLE_STANDARD_PADDING))

                            // display icon if available for the preselect type
                            if (item.type.drawable != 0) {
                                // Zero is never a valid Android resource id, so it marks a type
                                // without an icon. The icon has no description because the text
                                // already covers it.
                                Icon(
                                    painter = painterResource(id = item.type.drawable),
                                    contentDescription = null,
                                    tint = displayState.color,

                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
