/*
 * Holds display text, icon and permission identifiers; being a data class, it supplies value
 * equality and copy.
 */
package ch.zenrizo.joe.fragments.permission

data class PermissionButtonLayout(
    val title: String,
    val message: String,
    val icon: Int,
    val manifestPermissionString: String,
    val permissionId: Int
)
