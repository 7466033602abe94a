/*
 * Assigns each detail cell kind a fixed integer view type, 0 to 3.
 */
package ch.zenrizo.joe.fragments.cockpit.model

enum class DetailCellViewType(val viewType: Int) {
    GRAPH(0),
    PRODUCT_COUNTER(1),
    MENU(2),
    DOWNLOAD(3)
}
