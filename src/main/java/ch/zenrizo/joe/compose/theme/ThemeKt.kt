/*
 * Wraps content in a MaterialTheme with a fixed dark palette built from ColorKt, the shared
 * typography and Shapes. No light palette is defined, so the theme is always dark.
 */
package ch.zenrizo.joe.compose.theme

import android.annotation.SuppressLint
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable

/**
 * Silences Android lint's ConflictingOnColor check for this palette, in which every on-color is
 * white.
 */
@SuppressLint("ConflictingOnColor")
private val DarkColorPalette = darkColors(
    primary = beige,
    primaryVariant = beige_pressed,
    secondary = brown,
    secondaryVariant = brown_disabled,
    background = black,
    surface = generic_background,
    onPrimary = white,
    onSecondary = white,
    onBackground = white,
    onSurface = white,
)

@Composable
fun JoeTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = DarkColorPalette,
        typography = typography,
        shapes = Shapes,
        content = content,
    )
}
