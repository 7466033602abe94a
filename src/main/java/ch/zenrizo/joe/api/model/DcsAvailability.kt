/*
 * Wraps one nullable available flag, which has no default and must be passed.
 */
package ch.zenrizo.joe.api.model

data class DcsAvailability(
    val available: Boolean?
)
