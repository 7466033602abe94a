/*
 * Defines a closed set of button styles, each pairing a composable color factory with an optional
 * composable border factory. The factories are stored as lambdas and not evaluated at
 * construction, so they must be invoked from a composable context, where they resolve colors at
 * that point.
 */
package ch.zenrizo.joe.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ch.zenrizo.joe.compose.theme.black
import ch.zenrizo.joe.compose.theme.generic_background
import ch.zenrizo.joe.compose.theme.generic_strokes
import ch.zenrizo.joe.compose.theme.grey
import ch.zenrizo.joe.compose.theme.white

/**
 * Border is null by default; of the three styles, only Black supplies one.
 */
sealed class ButtonType(
    val buttonColors: @Composable () -> ButtonColors,
    val border: (@Composable () -> BorderStroke)? = null
) {

    object Beige : ButtonType(
        {
            /**
             * Reading MaterialTheme.colors inside the lambda makes Beige follow whatever theme
             * encloses it, while White and Black use fixed palette values.
             */
            val theme = MaterialTheme.colors
            ButtonDefaults.buttonColors(
                backgroundColor = theme.primary,
                contentColor = theme.onPrimary,
                disabledBackgroundColor = theme.primaryVariant,
                disabledContentColor = theme.onPrimary
            )
        }
    )

    object White : ButtonType(
        {
            ButtonDefaults.buttonColors(
                backgroundColor = white,
                contentColor = black,
                disabledBackgroundColor = grey,
                disabledContentColor = black
            )
        }
    )

    object Black : ButtonType(
        {
            ButtonDefaults.buttonColors(
                backgroundColor = black,
                contentColor = white,
                disabledBackgroundColor = generic_background,
                disabledContentColor = white
            )
        },
        {
            // Black is the only style with an outline, 1 dp wide in generic_strokes.
            BorderStroke(1.dp, generic_strokes)
        }
    )

}
