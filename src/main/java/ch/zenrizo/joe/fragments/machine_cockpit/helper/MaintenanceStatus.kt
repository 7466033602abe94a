/*
 * Pairs each maintenance outcome from MaintenanceHelper with the drawable, string and color
 * resource ids used to display it.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.helper

import ch.zenrizo.joe.R

// The three maintenance status states you can find in the cockpit fragment
enum class MaintenanceStatus(val drawable: Int, val textKey: Int, val color: Int) {
    GOOD_CONDITION(
        drawable = R.drawable.ic_doubletick_green,
        textKey = R.string.joe_machine_cockpit_good_condition,
        color = R.color.green
    ),

    ACTION_REQUIRED(
        drawable = R.drawable.ic_close,
        textKey = R.string.joe_machine_cockpit_action,
        color = R.color.statistic_red
    ),

    /**
     * Only chosen for percent statistics at or above the alert's lifetime threshold but below 100.
     */
    ACTION_SOON_REQUIRED(
        drawable = R.drawable.ic_warning_orange,
        textKey = R.string.joe_machine_cockpit_action_soon,
        color = R.color.orange
    )
}
