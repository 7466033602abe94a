/*
 * Draws a full-width, round-capped progress bar filled by the share currentProgress of
 * maxProgress.
 */
package ch.zenrizo.joe.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap

import ch.zenrizo.joe.compose.theme.beige
import ch.zenrizo.joe.compose.theme.white

import kotlin.ranges.coerceAtLeast

@Composable
fun JoeLinearProgressIndicator(currentProgress: Int, maxProgress: Int) {
    // The Float divisor forces float division, so 3 of 4 gives 0.75, not 0. A maxProgress of 0
    // becomes 1f, which avoids dividing by zero.
    LinearProgressIndicator(
        progress = currentProgress / maxProgress.toFloat().coerceAtLeast(1f),
        modifier = Modifier.fillMaxWidth(),
        color = beige,
        backgroundColor = white,
        strokeCap = StrokeCap.Round
    )
}
