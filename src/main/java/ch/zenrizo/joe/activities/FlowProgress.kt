package ch.zenrizo.joe.activities

import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import ch.zenrizo.joe.R
import ch.zenrizo.joe.model.StatusProgressHandler
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Progress
import allatro.src.connection.common.ScanManager

/**
 * Does nothing unless both progress and the frog's current status are non-null; the status is read
 * once here and handed to the handler.
 */
suspend fun GodActivity.handleFlowProgress(frog: Frog, navController: NavController?, progress: Progress?) {
    if (progress != null) {
        val status = frog.statusStateFlow.value
        if (status != null) {
            // When there is no controller or no current destination, 0 is passed as the
            // destination id.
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
                    // Clears the ignore flag, so the handler is given true for the ignore check
                    // from the next progress on.
                    viewModel.shouldIgnoreStatusForPreparationOrMaintenance.set(false)
                },
                {
                    val navBuilder = NavOptions.Builder()
                        .setEnterAnim(R.anim.slide_in_right)
                        .setExitAnim(R.anim.fade_out)
                        .setPopEnterAnim(R.anim.fade_in)
                        .setPopExitAnim(R.anim.slide_out_right)
                    navController?.navigate(R.id.dateTimeSyncFragment, null, navBuilder.build())
                },
                {
                    val navBuilder = NavOptions.Builder()
                        .setEnterAnim(R.anim.slide_in_right)
                        .setExitAnim(R.anim.slide_out_right)
                        .setPopEnterAnim(R.anim.slide_in_left)
                        .setPopExitAnim(R.anim.slide_out_right)
                    // Status is read again when navigating, so the fragment gets the latest value,
                    // which may be null.
                    navController?.navigate(
                        R.id.preparationFragment,
                        bundleOf("status" to (frog.statusStateFlow.value as Parcelable?)),
                        navBuilder.build()
                    )
                },
                {
                    // Both pop callbacks do nothing when navController is null.
                    navController?.popBackStack()
                },
                {
                    navController?.popBackStack()
                }
            )
        }
    }
}
