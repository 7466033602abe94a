/*
 * Shows a square loading view with an optional animation and a status message drawn over it, both
 * centered in the same Box.
 */
package ch.zenrizo.joe.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign

import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.helper.Fill
import ch.zenrizo.joe.compose.helper.fillMaxOrientation
import ch.zenrizo.joe.compose.theme.large_base_text

@Composable
fun LoadingSpinner(
    currentMessage: String? = null,
    showSpinner: Boolean = true
) {
    // The current configuration goes to the sizing helper, and aspectRatio(1f) then makes the
    // box's height equal its width.
    val configuration = LocalConfiguration.current
    Box(
        modifier = Modifier
            .fillMaxOrientation(configuration, Fill.Width)
            .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // When showSpinner is false, only the text is shown, still centered in the same square
        // box.
        if (showSpinner) {
            RiveAnimation(
                modifier = Modifier.fillMaxWidth(ANIMATION_WIDTH_RATIO_FIGMA),
                animation = R.raw.dcs_animation_loading,
            )
        }
        // A null message renders as empty text rather than dropping the Text.
        Text(text = currentMessage ?: "",
            modifier = Modifier.fillMaxWidth(TEXT_WIDTH_RATIO_FIGMA),
            textAlign = TextAlign.Center,
            style = large_base_text)
    }
}

// %-values from figma
private const val ANIMATION_WIDTH_RATIO_FIGMA = 0.705f
/**
 * Both ratios are fractions of the box width: a 400 dp box gives an animation about 282 dp wide
 * and text 168 dp wide.
 */
private const val TEXT_WIDTH_RATIO_FIGMA = 0.42f
