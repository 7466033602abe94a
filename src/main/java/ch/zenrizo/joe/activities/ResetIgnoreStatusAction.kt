/*
 * Clears the view model flag that StatusNavigationHandler reads to ignore preparation or
 * maintenance status.
 */
package ch.zenrizo.joe.activities

class ResetIgnoreStatusAction(
    private val activity: GodActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.shouldIgnoreStatusForPreparationOrMaintenance.set(false)
    }
}
