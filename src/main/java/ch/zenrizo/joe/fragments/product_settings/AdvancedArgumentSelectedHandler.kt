/*
 * Callback for a chosen advanced argument. It logs the selected item and view type, then passes
 * the argument to the fragment together with the product that was bound when the handler was
 * built.
 */
package ch.zenrizo.joe.fragments.product_settings

import ch.zenrizo.joe.fragments.product_settings.model.ProductSettingsItem
import ch.zenrizo.joe.fragments.product_settings.view_model.ProductSettingsViewType
import ch.zenrizo.joe.model.product.AppProduct

import allatro.src.connection.bluetooth.interfaces.Logger

internal class AdvancedArgumentSelectedHandler(
    private val product: AppProduct,
    private val fragment: ProductSettingsFragment
) : Function3<ProductSettingsItem, ProductSettingsViewType, String, Unit> {
    override fun invoke(
        productSettingsItem: ProductSettingsItem,
        viewType: ProductSettingsViewType,
        argument: String
    ) {
        // The item and view type are only logged and never reach the fragment.
        Logger.debug(ProductSettingsFragment.TAG, "Selected $viewType ${productSettingsItem.imageName}")
        fragment.onAdvancedArgumentChanged(product, argument)
    }
}
