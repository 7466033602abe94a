/*
 * Turns a product click into a no-argument callback that passes the app product and the preselect
 * list, read at click time, to the fragment.
 */
package ch.zenrizo.joe.fragments.idle_screen

import androidx.compose.runtime.State
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.product.IdleProduct

class IdleProductClickAction(
    private val fragment: IdleScreenFragment,
    private val idleProduct: IdleProduct,
    private val preselectState: State<List<PreselectItem>>
) : () -> Unit {
    override fun invoke() {
        fragment.onProductItemClicked(idleProduct.appProduct, preselectState.value)
    }
}
