/*
 * Callback that forwards a product to the edit view model, which updates that product's arguments.
 */
package ch.zenrizo.joe.fragments.product_settings

import ch.zenrizo.joe.fragments.product_overview_edit.ProductOverviewEditViewModel
import ch.zenrizo.joe.model.product.AppProduct

internal class ProductArgumentsUpdater(
    private val model: ProductOverviewEditViewModel
) : Function1<AppProduct, Unit> {
    override fun invoke(product: AppProduct) {
        model.updateProductArguments(product)
    }
}
