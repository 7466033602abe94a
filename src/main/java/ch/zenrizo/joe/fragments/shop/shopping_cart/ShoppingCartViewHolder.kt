/*
 * Binds one cart product to a row: its title, article number, line total, unit-price line,
 * headline, image and quantity controls. The plus and minus buttons edit the number in
 * `edtQuantity` directly, limited to the product's stock and to zero. After a successful change,
 * `updateQuantity` reads that number back and sends it, with the product id, to the adapter's
 * callback.
 */
package ch.zenrizo.joe.fragments.shop.shopping_cart

import android.content.Context
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import ch.zenrizo.joe.R
import ch.zenrizo.joe.base.BaseAdapter
import ch.zenrizo.joe.databinding.ItemShoppingCartBinding
import ch.zenrizo.joe.model.ShoppingCartProduct
import ch.zenrizo.joe.utils.GenericUtils
import ch.zenrizo.joe.utils.UiUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.math.BigDecimal

@StabilityInferred(parameters = 0)
class
ShoppingCartViewHolder(
    val binding: ItemShoppingCartBinding,
    private val onChangeQuantityClick: ((Int, String) -> Unit)?,
    val context: Context?
) : BaseAdapter.BaseViewHolder<ShoppingCartProduct>(binding.root) {

    override fun bind(item: ShoppingCartProduct?) {
        binding.root.visibility = View.VISIBLE
        item?.let {
            with(binding) {
                // An empty title falls back to the product name.
                textViewItemName.text = if (it.title.isEmpty())
                    it.name
                else
                    it.title


                // The article-number line is only written when a context is available.
                context?.let { context ->
                    textViewArticleNo.text = UiUtils.concatStrings(
                        " ",
                        context.getString(R.string.joe_shop_article_no),
                        item.article_number
                    )
                }


                // The line total is only rewritten when a currency is present. For example, a unit
                // price of 2.50 and a quantity of 3 give 7.50 before formatting.
                if (!item.currency.isNullOrEmpty()) {
                    textViewItemPrice.text = UiUtils.concatStrings(
                        " ", item.currency,
                        item.price?.multiply(BigDecimal(item.quantity))?.let {
                            with(GenericUtils) { it.formatPrice() }
                        }?.toString()
                    )
                }

                // Joins the quantity, "x", the currency and the unformatted unit price with
                // spaces.
                textViewFinalPrice.text = UiUtils.concatStrings(
                    " ", item.quantity.toString(), "x",
                    item.currency, item.price.toString()
                )

                if (item.headline.isEmpty()) {
                    textViewExtendedDesc.visibility = View.GONE
                } else {
                    textViewExtendedDesc.visibility = View.VISIBLE
                    textViewExtendedDesc.text = item.headline
                }

                // When editing is disabled, the plus and minus buttons are hidden.
                if (item.isEditModeDisabled) {
                    buttonLayout.visibility = View.GONE
                } else {
                    buttonLayout.visibility = View.VISIBLE
                }

                edtQuantity.text = item.quantity.toString()

                // Click handlers are set again on each bind, so they always refer to the item that
                // was bound most recently. The quantity text is parsed as an integer and must hold
                // a number. With a stock of 5 and a shown quantity of 5, a tap changes nothing and
                // sends no callback.
                btnIncrease.setOnClickListener {
                    val newValue = edtQuantity.text.toString().toInt() + 1
                    if (newValue <= item.stock) {
                        edtQuantity.text = newValue.toString()
                        updateQuantity(onChangeQuantityClick, item.productId)
                    }
                }

                // Each tap lowers the displayed count by one, not below zero, and reports the new value.
                btnDecrease.setOnClickListener {
                    val newValue = edtQuantity.text.toString().toInt() - 1
                    if (newValue >= 0) {
                        edtQuantity.text = newValue.toString()
                        updateQuantity(onChangeQuantityClick, item.productId)
                    }
                }

                // Loads the product image with Glide's automatic disk caching, scaled to fit.
                Glide
                    .with(imageItemProduct)
                    .load(item.image_link)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(imageItemProduct)
            }
        }
    }

    // Reports the quantity shown in the view rather than the item's own field, which the buttons
    // never change. Nothing happens when no callback was given.
    private fun updateQuantity(onItemClick: ((Int, String) -> Unit)?, productId: String) {
        onItemClick?.let {
            it(binding.edtQuantity.text.toString().toInt(), productId)
        }
    }

}
