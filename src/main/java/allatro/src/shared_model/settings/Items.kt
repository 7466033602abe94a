package allatro.src.shared_model.settings

import allatro.src.shared_helpers.WaterUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Internal list of Item.
 *
 */
class Items(val items: List<Item>) {
    /**
     * Retrieve 'safe' an item by index.
     * The index is clamped to the range from 0 to [size] - 1.
     *
     * @param index index of element
     * @return the item
     */
    fun getByIndex(index: Int): Item {
        // The index is clamped to the list bounds, e.g. with 3 items -4 gives 0 and 7 gives 2. An
        // empty list still throws, because the upper bound becomes -1.
        val saveIndex = min(max(0, index), items.size -1)
        return items[saveIndex]
    }

    /**
     * Retrieve an item by the [name] or <code>null</code>.
     *
     * @param name name of the element
     * @return the item of <code>null</code>
     */
    fun getByName(name: String): Item? {
        return items.firstOrNull { it.name == name }
    }

    /**
     * Retrieve an item by the [value] or <code>null</code>.
     *
     * @param value value of the element
     * @return the item of <code>null</code>
     */
    fun getByValue(value: String): Item? {
        return items.firstOrNull { it.value == value }
    }

    /**
     * Retrieve the index (position) of the given [value] in the list or [0, [size]] as 'secure' index.
     *
     * @param value value to search for
     * @return index or 0 for an unknown value
     */
    fun getIndexOfValue(value: String): Int {
        // A value not stored as-is is looked up again via its WaterUnit base value. If both
        // lookups miss, 0 is returned, so the first item stands in for unknown values.
        val index = items.indexOfFirst { it.value == value }
        if (index < 0) {
            // no index was found -> try to get the index vor the base value
            val valueNew = WaterUnit.getBaseValue(value)
            val indexNew = items.indexOfFirst { it.value == valueNew }
            if (indexNew >= 0)
                return indexNew
        } else
            return index
        return 0
    }

    /**
     * Get the size / count of elements in this object.
     *
     * @return number of elements
     */
    fun size() = items.size
}
