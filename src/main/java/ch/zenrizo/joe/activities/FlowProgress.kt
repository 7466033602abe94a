/*
 * Forwards a progress update to StatusProgressHandler, together with the connection's current
 * status, the navigation destination, the onboarding and ViewModel flags, and callbacks for
 * alerts, preparation screens, navigation and back-pops.
 */
package ch.zenrizo.joe.activities

import androidx.navigation.NavController
import ch.zenrizo.joe.model.StatusProgressHandler
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Progress
import allatro.src.connection.common.ScanManager

suspend fun GodActivity.handleFlowProgress(frog: Frog, navController: NavController?, progress: Progress?) {
    if (progress != null) {
        val status = frog.statusStateFlow.value
        // Nothing happens unless both the progress and the status flow's current value are
        // non-null, and the value is read once here rather than collected.
        if (status != null) {
            StatusProgressHandler.handleProgress(
                progress,
                status,
                navController?.currentDestination?.id ?: 0,
                ScanManager.getInstance().isOnboardingActive,
                // Access ViewModel state
                !viewModel.shouldIgnoreStatusForPreparationOrMaintenance.get(),
                frog.shouldConsiderRemoteProgress,
                frog.coffeeMachine.processMap.keys,

                // Callbacks for Navigation & UI Actions
                {
                    // Resets the flag whose negation is passed above, so that a later call passes
                    // true.
                    viewModel.shouldIgnoreStatusForPreparationOrMaintenance.set(false)
                },
                OpenFullScreenAlertAction(navController, this, progress),
                PreparationScreenAction(navController, this, progress, frog),
                NavigateAction(navController),
                {
                    navController?.popBackStack()
                }
            )
        }
    }
}
