/*
 * Shows the cart's products through `ShoppingCartViewHolder` and passes quantity changes back to
 * the screen. The screen registers a callback with `addListeners`, and every holder created after
 * that receives it. Because the callback is captured when a holder is created, it must be
 * registered before rows are created.
 */
package ch.zenrizo.joe.fragments.shop.shopping_cart

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import ch.zenrizo.joe.base.BaseAdapter
import ch.zenrizo.joe.databinding.ItemShoppingCartBinding
import ch.zenrizo.joe.model.ShoppingCartProduct

@StabilityInferred(parameters = 0)
class ShoppingCartAdapter(
    context: Context
) : BaseAdapter<ShoppingCartProduct>(context) {

    private var context: Context? = context

    /**
     * Receives the new quantity and the product id.
     */
    private var onQuantityChangeClickListener: ((Int, String) -> Unit)? = null

    fun addListeners(onQuantityChange: ((Int, String) -> Unit)?) {
        this.onQuantityChangeClickListener = onQuantityChange
    }

    /**
     * All cart rows share one layout and one view type.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ShoppingCartProduct> {

        return ShoppingCartViewHolder(ItemShoppingCartBinding.inflate(LayoutInflater.from(parent.context), parent, false), onQuantityChangeClickListener, context)
    }
}
