/*
 * Allows navigation only to states absent from blufiNavigationList.
 */
package ch.zenrizo.joe.activities

fun GodActivity.isNavigationAllowed(state: Int): Boolean = !blufiNavigationList.contains(state)
