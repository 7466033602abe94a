/*
 * Suspends until navigation reaches an allowed state, then shows the first-connect dialog in the
 * given mode.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.Subjects
import allatro.src.shared_model.FirstConnectDialogMode

import kotlinx.coroutines.flow.first

suspend fun GodActivity.showFirstConnectDialogWhenNavigated(mode: FirstConnectDialogMode) {
    // Every state checked is logged; without an allowed state, no dialog appears.
    Subjects.navigationStateFlow.first { navigationStateChanged(it) }
    showFirstConnectDialog(mode)
}
