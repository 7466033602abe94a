/*
 * Fills one row per shipping option, showing the option's name, a price line and a multi-part
 * description. The adapter holds the order total it was built with and gives it to every view
 * holder it creates. Each holder then compares that total with the option's free-shipping
 * threshold. If the total is above the threshold, the row shows the option's `above` text;
 * otherwise it shows the currency and the formatted last shipping price.
 */
package ch.zenrizo.joe.fragments.shop.shipping_options

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.model.CountryDetailsResponse
import ch.zenrizo.joe.base.BaseAdapter
import ch.zenrizo.joe.databinding.ItemShippingMethodsBinding
import ch.zenrizo.joe.utils.GenericUtils
import ch.zenrizo.joe.utils.UiUtils

import java.math.BigDecimal

@StabilityInferred(parameters = 0)
class ShippingOptionsAdapter(
    context: Context,
    val total: BigDecimal?
) : BaseAdapter<CountryDetailsResponse>(context) {

    private var context: Context? = context
    private var totalPrice: BigDecimal? = total
    private var shippingPrice: BigDecimal? = BigDecimal(0.0)

    /**
     * Every row uses the same layout, so a single view type is returned for all positions.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CountryDetailsResponse> {

        // The holder gets the adapter's total and shipping price as they are when the row is
        // created.
        return ShippingOptionsViewHolder(ItemShippingMethodsBinding.inflate(LayoutInflater.from(parent.context), parent, false), context, totalPrice, shippingPrice)
    }

    class ShippingOptionsViewHolder(
        val binding: ItemShippingMethodsBinding,
        val context: Context?,
        private val totalPrice: BigDecimal?,
        val shippingPrice: BigDecimal?
    ) : BaseViewHolder<CountryDetailsResponse>(binding.root) {

        /**
         * A null item leaves the row visible but does not rebind its text.
         */
        override fun bind(item: CountryDetailsResponse?) {
            binding.root.visibility = View.VISIBLE
            item?.let {
                with(binding) {
                    // If the option has no name, the row falls back to the standard shipping
                    // label, and to no text at all when there is no context.
                    radioButton.text = it.shippingDetails?.name
                        ?: context?.getString(R.string.joe_shop_shipping_option_standard)

                    // A missing threshold counts as zero. The adapter must be given a non-null
                    // total, because the `!!` on the next line throws otherwise. For example, with
                    // a threshold of 100 and a total of 120 the `above` text is shown, while with
                    // a total of exactly 100 the price is shown.
                    val networkPrice = it.shippingCost?.freeShippingThreshold?.let { BigDecimal(it) } ?: BigDecimal(0.0)
                    tvShippingMethodPrice.text = if (networkPrice < totalPrice!!) {
                        it.shippingCost?.above
                    } else {
                        UiUtils.concatStrings(
                            " ", it.shippingCost?.currency,
                            it.shippingCost?.lastShippingPrice?.let { lastPrice ->
                                with(GenericUtils) { lastPrice.formatPrice() }
                            }?.toString()
                        )
                    }
                    // Passes the time, cost, free and info texts to `concatStrings` with
                    // blank-line separators.
                    tvShippingMethodDescription.text = UiUtils.concatStrings(
                        "\n\n",
                        it.shippingDetails?.time,
                        it.shippingDetails?.cost,
                        it.shippingDetails?.free,
                        it.shippingDetails?.info
                    )
                }
            }
        }
    }
}
