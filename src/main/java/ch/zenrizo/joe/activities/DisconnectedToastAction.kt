/*
 * Callback that shows a toast with the localized disconnected message from the activity's
 * resources.
 */
package ch.zenrizo.joe.activities

import ch.zenrizo.joe.R
import ch.zenrizo.joe.utils.extensions.showToast

class DisconnectedToastAction(private val activity: GodActivity) : () -> Unit {
    override fun invoke() {
        activity.showToast(activity.getString(R.string.joe_menu_disconnected))
    }
}
