/*
 * Callbacks for selection changes and the click-or-swipe permission check.
 */
package ch.zenrizo.joe.views

interface ICustomBottomNavigationView {
    fun onSelectedMenuChanged(selectedMenuPosition: Int)
    fun shouldShowAlertsOnButtonClick(): Boolean
}
