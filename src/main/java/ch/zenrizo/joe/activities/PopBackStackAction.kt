/*
 * Function object that pops the back stack; a null controller makes it a no-op.
 */
package ch.zenrizo.joe.activities

import androidx.navigation.NavController

class PopBackStackAction(
    private val navController: NavController?
) : () -> Unit {
    override fun invoke() {
        navController?.popBackStack()
    }
}
