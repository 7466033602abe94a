/*
 * Wraps ProductOverviewEditViewModel.updateProductArguments, bound to one model, as a one-argument
 * function object; invoke forwards each product to that model.
 */
package ch.zenrizo.joe.fragments.product_settings

import ch.zenrizo.joe.fragments.product_overview_edit.ProductOverviewEditViewModel
import ch.zenrizo.joe.model.product.AppProduct
import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateProductArgumentsFunction(model: ProductOverviewEditViewModel) :
    FunctionReferenceImpl(1, model, ProductOverviewEditViewModel::class.java, "updateProductArguments", "updateProductArguments(Lch/zenrizo/joe/model/product/AppProduct;)V", 0),
    Function1<AppProduct, Any?> {

    override fun invoke(product: AppProduct) = (receiver as ProductOverviewEditViewModel).updateProductArguments(product)
}
