/*
 * Navigates to the add-product destination. If the fragment has no navigation controller, the call
 * does nothing.
 */
package ch.zenrizo.joe.fragments.idle_screen

import ch.zenrizo.joe.R
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely

class NavigateToAddProduct(private val fragment: IdleScreenFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavControllerOrNull()?.navigateSafely(R.id.add_product_dest)
    }
}
