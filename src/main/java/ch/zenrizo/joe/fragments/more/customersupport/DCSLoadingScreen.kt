/*
 * Shows a loading spinner with an optional message inside BaseScreenTemplate, with a cancel button
 * only when a cancel callback is given. In portrait the spinner and button are stacked in a
 * column. In landscape they sit side by side, each in its own half of a row.
 */
package ch.zenrizo.joe.fragments.more.customersupport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.ButtonType
import ch.zenrizo.joe.compose.components.JoeTextButton
import ch.zenrizo.joe.compose.components.LoadingSpinner
import ch.zenrizo.joe.compose.helper.isPortrait
import ch.zenrizo.joe.compose.helper.stringResource

/**
 * Fixed button width, used however long the localized cancel text is.
 */
private val CANCEL_BUTTON_WIDTH_FIGMA = 180.dp

@Composable
private fun CancelButton(cancel: (() -> Unit)?) {
    // The Box is always emitted, so a null cancel still leaves a zero-size child in the parent
    // layout.
    Box(modifier = Modifier) {
        cancel?.let {
            JoeTextButton(
                text = stringResource(id = R.string.joe_general_cancel),
                modifier = Modifier.width(CANCEL_BUTTON_WIDTH_FIGMA),
                buttonType = ButtonType.White,
                onClick = it)
        }
    }
}

@Composable
fun DCSLoadingScreen(
    currentMessage: String?,
    title: String? = null,
    cancel: (() -> Unit)? = null) {
    BaseScreenTemplate(
        title = title
    ) {
        if (isPortrait()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With SpaceAround, this empty first child makes three children share the free
                // space, so the spinner sits between it and the cancel slot.
                Spacer(modifier = Modifier)
                LoadingSpinner(
                    currentMessage = currentMessage
                )
                CancelButton(cancel)
            }
        } else {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both boxes have weight 1f, so each takes half the row width. With no cancel, the
                // right half stays empty and the spinner stays centered in the left half.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    LoadingSpinner(
                        currentMessage = currentMessage
                    )
                }
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    CancelButton(cancel)
                }
            }
        }
    }
}
