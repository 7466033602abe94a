/*
 * Fixed integer view types for product counter and sorting cells.
 */
package ch.zenrizo.joe.fragments.cockpit.model

enum class ProductCellViewType(val viewType: Int) {
    PRODUCT_COUNTER(0),
    SORTING(1)
}
