/*
 * Order rows call these on taps, passing their last bound product, possibly null.
 */
package ch.zenrizo.joe.fragments.order.adapter

import ch.zenrizo.joe.model.product.AppProduct

interface OrderAdapterCallback {
    fun onPrepareOrderClicked(orderItem: AppProduct?)
    fun onEditProductClicked(orderItem: AppProduct?)
    fun onDeleteProductClicked(orderItem: AppProduct?)
}
