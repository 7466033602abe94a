/*
 * Function object that opens the activity's preparation screen with the Progress and Frog fixed at
 * construction, through the given controller.
 */
package ch.zenrizo.joe.activities

import androidx.navigation.NavController
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Progress

class PreparationScreenAction(
    private val navController: NavController?,
    private val activity: GodActivity,
    private val progress: Progress,
    private val frog: Frog
) : (Progress) -> Unit {
    override fun invoke(it: Progress) {
        // Skipped entirely when there is no controller.
        if (navController != null) {
            activity.openPreparationScreen(navController, progress, frog)
        }
    }
}
