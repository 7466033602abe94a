/*
 * Shows a confirmation alert only while the boolean state is true, and returns that same state so
 * the caller can open the dialog by setting it to true. The title and each button appear only when
 * their text is given. The default callbacks just close the dialog by setting the state back to
 * false.
 */
package ch.zenrizo.joe.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import ch.zenrizo.joe.compose.theme.BROWN_TEXT
import ch.zenrizo.joe.compose.theme.SIZE_13
import ch.zenrizo.joe.compose.theme.SIZE_16
import ch.zenrizo.joe.compose.theme.WHITE_TEXT
import ch.zenrizo.joe.compose.theme.size

@Composable
fun confirmationDialog(
    state: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) },
    title: String? = null,
    message: String,
    dismissText: String? = null,
    confirmText: String? = null,
    onDismiss: () -> Unit = { state.value = false },
    onConfirm: () -> Unit = { state.value = false }
): MutableState<Boolean> {
    if (state.value) {
        AlertDialog(
            onDismissRequest = onDismiss,
            buttons = {
                JoeButtonGroup {
                    // When both button texts are null no buttons are drawn, and only
                    // onDismissRequest, from the back key or a tap outside, can close the dialog.
                    dismissText?.let {
                        RowButton(
                            text = it,
                            buttonType = ButtonType.White,
                            onClick = onDismiss
                        )
                    }
                    confirmText?.let {
                        RowButton(
                            text = it,
                            buttonType = ButtonType.Beige,
                            onClick = onConfirm
                        )
                    }
                }
            },
            text = {
                Column {
                    title?.let { Text(text = it, style = size(BROWN_TEXT, SIZE_13)) }

                    Text(text = message, style = size(WHITE_TEXT, SIZE_16))
                }
            }
        )
    }
    return state
}
