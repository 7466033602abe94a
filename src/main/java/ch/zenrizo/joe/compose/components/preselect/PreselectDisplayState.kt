/*
 * Ties each preselect state to a tint color and an accessibility string resource, so a caller
 * picks one state and reads both values from it.
 */
package ch.zenrizo.joe.compose.components.preselect

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.theme.beige
import ch.zenrizo.joe.compose.theme.generic_greyText
import ch.zenrizo.joe.compose.theme.white

/**
 * The class is sealed, so a when over these three objects needs no else branch.
 */
sealed class PreselectDisplayState(val color: Color, @StringRes val contentDescription: Int) {
    object Selected : PreselectDisplayState(beige, R.string.joe_accesibillity_preselect_selected)
    object Blocked : PreselectDisplayState(generic_greyText, R.string.joe_accesibillity_preselect_grayedOut)
    object UnSelected : PreselectDisplayState(white, R.string.joe_accesibillity_preselect_not_selected)
}
