/*
 * Splits a flat slot index into a page and an index within that page, and toInt joins them back.
 */
package ch.zenrizo.joe.fragments.product_overview_edit

// Each page holds 8 slots
data class Position(val page: Int, val index: Int) {
    constructor(index: Int) : this(index / NUM_ELEMENTS_PER_PAGE, index % NUM_ELEMENTS_PER_PAGE)

    fun toInt() = page * NUM_ELEMENTS_PER_PAGE + index
}
