/*
 * Holds the product being prepared, its preselect arguments and whether it was started remotely,
 * for injection through Hilt.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel

import androidx.lifecycle.ViewModel
import ch.zenrizo.joe.api.repositories.ProductRepository
import ch.zenrizo.joe.model.product.AppProduct
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import allatro.src.shared_model.interfaces.PreselectArgument

@HiltViewModel
class ProductViewModel
@Inject constructor(
    val productRepository: ProductRepository
) : ViewModel() {

    var product: AppProduct? = null
        get() = field
        set(value) {
            // Resets both the old and the new product, so neither keeps earlier state; assigning
            // null resets only the old one.
            field?.reset()
            value?.reset()
            field = value
        }
    var preselectType = listOf<PreselectArgument>()
    var isRemoteStarted = false
}
