/*
 * Wraps a nullable navigation controller as a plain Int-to-Unit function that navigates to the
 * given destination id.
 */
package ch.zenrizo.joe.activities

import androidx.navigation.NavController
import ch.zenrizo.joe.helpers.navigateSafely

class NavigateAction(
    private val navController: NavController?
) : (Int) -> Unit {
    override fun invoke(destination: Int) {
        if (navController != null) {
            navController.navigateSafely(destination)
        }
    }
}
