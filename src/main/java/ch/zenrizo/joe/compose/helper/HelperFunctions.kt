/*
 * Helpers for Compose layout decisions. The orientation and tablet checks read LocalConfiguration.
 * fillMaxOrientation swaps between filling width and height depending on orientation. conditional
 * and nullClickable do their work inside composed, so composable lambdas and remembered state can
 * run for each element they are applied to. The stringResource overload returns an empty string
 * for a null id.
 */
package ch.zenrizo.joe.compose.helper

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource

val Configuration.isPortrait get() = orientation == Configuration.ORIENTATION_PORTRAIT

@Composable
fun isPortrait() = LocalConfiguration.current.isPortrait

/**
 * Conditionally apply a modifier
 *
 * @param condition the condition to check
 * @param elseModifier modifier to apply when [condition] is false
 * @param ifMod   applied when [condition] is true
 */
@SuppressLint("UnnecessaryComposedModifier")
fun Modifier.conditional(
    condition: Boolean,
    elseModifier: (@Composable Modifier.() -> Modifier)? = null,
    ifMod: @Composable Modifier.() -> Modifier
): Modifier {
    // composed is required because ifMod and elseModifier are composable lambdas, which can only
    // be invoked during composition.
    return composed {
        if (condition) {
            // ifMod is given a fresh Modifier and its result is chained after the receiver, so
            // modifiers applied earlier keep their place in the chain.
            then(ifMod(Modifier))
        } else {
            // Without an elseModifier, the inner let yields null and the receiver is returned
            // unchanged.
            let { elseModifier?.let { then(it(Modifier)) } }
                ?: this
        }
    }
}

fun Modifier.fillMaxOrientation(
    configuration: Configuration,
    fill: Fill,
    fraction: Float = 1f
) = if (configuration.isPortrait) {
    // fill names the axis as seen in portrait and flips in landscape, e.g. Fill.Width with
    // fraction 0.5f gives fillMaxHeight(0.5f) in landscape.
    if (fill == Fill.Width) {
        fillMaxWidth(fraction)
    } else {
        fillMaxHeight(fraction)
    }
} else {
    if (fill == Fill.Width) {
        fillMaxHeight(fraction)
    } else {
        fillMaxWidth(fraction)
    }
}


@Composable
fun isLandScape() = !isPortrait()

// A screen at least 600 dp wide counts as a tablet
@Composable
fun isTablet(): Boolean {
    val configuration = LocalConfiguration.current
    // screenWidthDp follows the current orientation, so the result can change on rotation; for
    // example, 599 is not a tablet and 600 is.
    return configuration.screenWidthDp >= TABLET_THRESHOLD_DP
}

/**
 * With a null onClick the receiver is returned unchanged, so no ripple or click handling is added.
 * composed lets the interaction source be remembered for each element.
 */
fun Modifier.nullClickable(onClick: (() -> Unit)?): Modifier = composed {
    onClick?.let {
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = true),
            onClick = it
        )
    } ?: this
}

@Composable
fun stringResource(id: Int?): String = id?.let { stringResource(id = it) } ?: ""

private const val TABLET_THRESHOLD_DP = 600
