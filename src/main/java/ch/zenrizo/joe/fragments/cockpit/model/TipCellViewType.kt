/*
 * Gives the one tip cell kind its integer view type, 0.
 */
package ch.zenrizo.joe.fragments.cockpit.model

enum class TipCellViewType(val viewType: Int) {
   TIP(0)
}
