/*
 * Logs a navigation state and reports whether it lies outside blufiNavigationList, matching
 * isNavigationAllowed.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.bluetooth.interfaces.Logger

suspend fun GodActivity.navigationStateChanged(state: Int): Boolean {
    Logger.logAdvanced("GodActivity", "navigationStateFlow: $state")
    return !blufiNavigationList.contains(state)
}
