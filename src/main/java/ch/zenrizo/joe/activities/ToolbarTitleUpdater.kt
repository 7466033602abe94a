/*
 * Sets the activity toolbar's title to the given string.
 */
package ch.zenrizo.joe.activities

class ToolbarTitleUpdater(private val activity: GodActivity) {
    fun update(title: String) {
        activity.binding.toolbar.title = title
    }
}
