/*
 * Product argument whose option items list which preselections a product supports, each item found
 * by the preselect name.
 */
package allatro.src.shared_model.product

import allatro.src.shared_model.interfaces.PreselectArgument
import allatro.src.shared_model.settings.Item

/**
 * Extends [ProductArgument] to support preselection settings.
 */
class PreselectionProductArgument(
    override val options: ValueItems,
    argument: String,
    textKey: String,
    pmodeAdjust: Boolean
) : ProductArgument(options, argument, textKey, null, pmodeAdjust, null, null, null) {

    /**
     * Looks the item up by the enum constant's toString, so an item must be named exactly as that
     * constant prints.
     */
    private fun getPreselectionItem(preselectArgument: PreselectArgument): Item?
        = options.items.getByName(preselectArgument.toString())

    /**
     * Returns an empty string when no DOUBLE_SHOT_ITEM item exists, or when that item's value is
     * null.
     */
    fun getDoubleProductCode(): String {
        val item = getPreselectionItem(PreselectArgument.DOUBLE_SHOT_ITEM)
        return item?.value ?: ""
    }


    fun isPreselectionSupported(preselectArgument: PreselectArgument): Boolean {
        return getPreselectionItem(preselectArgument) != null
    }

}
