/*
 * Holds a tip's title and description text as mutable fields.
 */
package ch.zenrizo.joe.fragments.cockpit.model

data class Tip(
    var titleTip: String,
    var descriptionTip: String,
)
