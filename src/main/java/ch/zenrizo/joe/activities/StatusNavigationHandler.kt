/*
 * Feeds each non-null status into StatusProgressHandler together with the current screen and the
 * ignore flag, letting it navigate forward or pop back through the controller.
 */
package ch.zenrizo.joe.activities

import androidx.navigation.NavController
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.model.StatusProgressHandler
import allatro.src.connection.common.Status

class StatusNavigationHandler(
    private val navController: NavController?,
    private val activity: GodActivity
) {
    suspend operator fun invoke(status: Status?) {
        if (status != null) {
            // With no controller or no current destination, the id falls back to 0 and both
            // navigation callbacks do nothing.
            StatusProgressHandler.handleStatus(
                status,
                navController?.currentDestination?.id ?: 0,
                activity.viewModel.shouldIgnoreStatusForPreparationOrMaintenance.get(),
                { target ->
                    navController?.let { controller ->
                        controller.navigateSafely(target)
                    }
                },
                { navController?.popBackStack() }
            )
        }
    }
}
