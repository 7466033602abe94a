/*
 * Builds the app's text styles from a white 16sp base and a beige 16sp base, derives each sized or
 * grey variant as a copy, and maps three of them onto Material typography slots; the helpers below
 * only return modified copies.
 */
package ch.zenrizo.joe.compose.theme

import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

val SIZE_11 = 11.sp
val SIZE_12 = 12.sp
val SIZE_13 = 13.sp
val SIZE_14 = 14.sp
val SIZE_16 = 16.sp
val SIZE_20 = 20.sp
val SIZE_24 = 24.sp

/**
 * Grey of secondary texts and icons on the dark background.
 */
val AVERAGE_GRAY_AREA_TEXT = generic_greyText

val WHITE_TEXT = TextStyle(color = white, fontSize = SIZE_16)
val BROWN_TEXT = TextStyle(color = beige, fontSize = SIZE_16)

val xlarge_base_text = WHITE_TEXT.size(SIZE_24)
val large_base_text = WHITE_TEXT
val medium_base_text = WHITE_TEXT.size(SIZE_14)
val small_base_text = WHITE_TEXT.size(SIZE_12)
/**
 * Only the colour changes, so this stays at 14sp.
 */
val medium_grey_text = medium_base_text.copy(color = generic_greyText)
val small_grey_text = small_base_text.copy(color = generic_greyText)
val brown_text = BROWN_TEXT.size(SIZE_13)

/**
 * The palette's colours by role, for views outside a MaterialTheme.
 */
val JoeColor = darkColors(primary = beige, secondary = brown, background = black, surface = generic_background)

/**
 * Slots not named here keep the Material defaults.
 */
val typography = Typography(
    body1 = large_base_text,
    body2 = medium_base_text,
    caption = small_grey_text,
)

fun size(style: TextStyle, fontSize: TextUnit): TextStyle = style.copy(fontSize = fontSize)

/**
 * Both size functions compile to statics with the same parameters in one file class, so this one
 * needs its own JVM name.
 */
@JvmName("sizeOf")
fun TextStyle.size(fontSize: TextUnit): TextStyle = size(this, fontSize)

fun bold(style: TextStyle): TextStyle = style.copy(fontWeight = FontWeight.Bold)
