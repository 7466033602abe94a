/*
 * Lays a modal bottom sheet over the caller's screen content and returns callbacks that open and
 * close it. The sheet shows an optional title and description, then the caller's buttons. The
 * sheet state and coroutine scope are remembered across recompositions, and the returned
 * BottomSheetFunctions captures both, so show and hide animate the same sheet from any caller.
 */
package ch.zenrizo.joe.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ch.zenrizo.joe.compose.theme.BROWN_TEXT
import ch.zenrizo.joe.compose.theme.SIZE_16
import ch.zenrizo.joe.compose.theme.SIZE_20
import ch.zenrizo.joe.compose.theme.WHITE_TEXT
import ch.zenrizo.joe.compose.theme.black
import ch.zenrizo.joe.compose.theme.bold
import ch.zenrizo.joe.compose.theme.grey
import ch.zenrizo.joe.compose.theme.size

import kotlinx.coroutines.launch

@Composable
fun joeBottomSheet(
    title: String? = null,
    description: String? = null,
    buttons: @Composable () -> Unit,
    content: @Composable () -> Unit
): BottomSheetFunctions {
    // Starting Hidden means the sheet stays off screen until the returned show callback runs.
    val modalBottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    // show() and hide() are suspend functions, so the callbacks launch them in this scope tied to
    // the composition.
    val scope = rememberCoroutineScope()
    val bottomSheetShape = RoundedCornerShape(24.dp)
    // A light grey scrim at 20% opacity dims the content behind the open sheet.
    val scrimColor = grey.copy(alpha = 0.2f)

    ModalBottomSheetLayout(
        sheetContent = {
            JoeColumn(horizontalAlignment = Alignment.CenterHorizontally) {
                title?.let {
                    Text(
                        text = it,
                        style = bold(size(BROWN_TEXT, SIZE_20))
                    )
                }
                description?.let {
                    Text(
                        text = it,
                        style = bold(size(WHITE_TEXT, SIZE_16))
                    )
                }
                Spacer(Modifier)
                buttons.invoke()
            }
        },
        sheetState = modalBottomSheetState,
        sheetShape = bottomSheetShape,
        sheetBackgroundColor = black,
        scrimColor = scrimColor,
        content = content
    )
    // A new wrapper is built on each recomposition, but its lambdas reach the same remembered
    // state, so callers may keep any instance.
    return BottomSheetFunctions(
        show = {
            scope.launch {
                modalBottomSheetState.show()
            }
        },
        hide = {
            scope.launch {
                modalBottomSheetState.hide()
            }
        }
    )
}
