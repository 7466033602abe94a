/*
 * Pairs a permission name with whether it was granted.
 */
package ch.zenrizo.joe.api.model

data class ReadoutPermission(
    val name: String,
    val granted: Boolean
)
