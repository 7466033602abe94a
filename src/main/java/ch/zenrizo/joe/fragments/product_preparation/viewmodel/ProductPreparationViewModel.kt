/*
 * Holds plain mutable state for preparation: the product (null until set), its preselect type, and
 * whether it was started remotely.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel

import androidx.lifecycle.ViewModel

import ch.zenrizo.joe.model.product.AppProduct

import allatro.src.shared_model.interfaces.PreselectArgument

class ProductPreparationViewModel : ViewModel() {
    var preselectType: PreselectArgument = PreselectArgument.NONE_ITEM
    var product: AppProduct? = null

    var isRemoteStarted: Boolean = false
}
