/*
 * Click handler that does nothing for a blocked product. Otherwise it launches a coroutine in the
 * idle screen view model's scope. There it stages the product in the product view model, then
 * navigates to the coffee eye screen.
 */
package ch.zenrizo.joe.fragments.idle_screen

import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.product.AppProduct
import kotlinx.coroutines.launch

internal class ProduceCoffeeOnClick(
    private val shouldBlock: Boolean,
    private val fragment: IdleScreenFragment,
    private val product: AppProduct,
    private val globalPreselectState: List<PreselectItem>
) : () -> Unit {
    override fun invoke() {
        if (!shouldBlock) {
            fragment.viewModel.viewModelScope.launch {
                // hand the product and its preselects to the product view model, then open the coffee eye screen
                fragment.viewModelProduct.product = product
                // Uses the product's own preselects or the global list, as
                // getCurrentPreselectsOrGlobal decides, and converts each entry to a preselect
                // argument.
                fragment.viewModelProduct.preselectType =
                    product.getCurrentPreselectsOrGlobal(globalPreselectState).map {
                        it.toPreselectArgument()
                    }
                fragment.viewModelProduct.isRemoteStarted = false
                // Runs after the product fields are set. Nothing happens when there is no nav
                // controller. Otherwise it navigates only if the current destination is
                // idle_screen_dest.
                fragment.findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                    R.id.coffee_eye_dest,
                    R.id.idle_screen_dest
                )
            }
        }
    }
}
