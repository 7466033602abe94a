/*
 * Holds a mutable PreselectType with selected and grayed-out flags, and derives an accessibility
 * text and a color resource id from them. Both checks test grayed-out before selected, so an item
 * that is both reads and looks grayed out.
 */
package ch.zenrizo.joe.model

import android.content.Context
import ch.zenrizo.joe.R
import ch.zenrizo.joe.model.enums.PreselectType

data class PreselectItem(
    var type: PreselectType,
    var isSelected: Boolean = false,
    var isGrayedOut: Boolean = false,
) {
    fun contentDescription(context: Context): String? {
        // NONE_ITEM gets no description, and its color is always white whatever the flags.
        if (type == PreselectType.NONE_ITEM) return null
        val stateText = when {
            isGrayedOut -> context.getString(R.string.joe_accesibillity_preselect_grayedOut)
            isSelected -> context.getString(R.string.joe_accesibillity_preselect_selected)
            else -> context.getString(R.string.joe_accesibillity_preselect_not_selected)
        }
        return context.getString(type.textKey) + " " + stateText
    }

    val color: Int
        get() {
            if (type == PreselectType.NONE_ITEM) {
                return R.color.white
            }

            return if (isGrayedOut) {
                R.color.generic_greyText
            } else if (isSelected) {
                R.color.beige
            } else {
                R.color.white
            }
        }
}
