/*
 * Suspends until navigation reaches a state outside blufiNavigationList, then shows the PIN
 * dialog.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.Subjects
import allatro.src.shared_model.PinDialogMode

import kotlinx.coroutines.flow.first

suspend fun GodActivity.showPinDialogWhenNavigated(mode: PinDialogMode) {
    // Unlike the first-connect variant, checked states here are not logged.
    Subjects.navigationStateFlow.first { isNavigationAllowed(it) }
    showPinDialog(mode)
}
