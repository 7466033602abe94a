/*
 * Loads a product's limits and then its CM product through the view model, reporting a loading
 * error at the first failure, and hides the settings loading indicator only after both succeed.
 */
package ch.zenrizo.joe.fragments.product_settings

import ch.zenrizo.joe.R
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.views.LoadingView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun ProductSettingsFragment.loadProductSettings(product: AppProduct) {
    val success = viewModel.loadLimits(product)
    if (!success) {
        programmingProductsLoadingError()
        return
    }
    if (viewModel.loadCMProduct(product)) {
        // The view may be gone by now, so the lookup is null-safe.
        GlobalScope.launch(Dispatchers.Main) {
            view?.findViewById<LoadingView>(R.id.loadingIndicatorProductSettings)?.hide()
        }
    } else {
        programmingProductsLoadingError()
    }
}
