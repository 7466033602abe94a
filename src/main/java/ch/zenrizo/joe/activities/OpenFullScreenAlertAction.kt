/*
 * Function object that opens the activity's full-screen alert with the Progress supplied at
 * construction.
 */
package ch.zenrizo.joe.activities

import androidx.navigation.NavController
import allatro.src.connection.common.Progress

class OpenFullScreenAlertAction(
    private val navController: NavController?,
    private val activity: GodActivity,
    private val progress: Progress
) : (Progress) -> Unit {
    override fun invoke(it: Progress) {
        // With no controller, nothing opens.
        if (navController != null) {
            activity.openFullScreenAlert(navController, progress)
        }
    }
}
