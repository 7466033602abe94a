/*
 * Key selector returning the product's database uid, which may be null.
 */
package ch.zenrizo.joe.fragments.idle_screen

import ch.zenrizo.joe.model.product.IdleProduct

object IdleProductUid : (IdleProduct) -> Int? {
    override fun invoke(product: IdleProduct): Int? {
        return product.appProduct.dbProduct.uid
    }
}
