/*
 * Shows shop products in a list with one row layout per item. The adapter builds a
 * ShopProductViewHolder from ItemProductShopBinding and hands it the add-to-cart callback held at
 * that moment. Each holder fills in the name, the price and a rounded image on bind, and reports
 * the bound product when its cart icon is tapped. addListeners must run before rows are created,
 * because holders copy the callback only when they are built.
 */
package ch.zenrizo.joe.fragments.shop.shopping_list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import ch.zenrizo.joe.api.model.ShopProductListResponse
import ch.zenrizo.joe.base.BaseAdapter
import ch.zenrizo.joe.databinding.ItemProductShopBinding
import ch.zenrizo.joe.utils.UiUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ShopProductListAdapter(context: Context) :
    BaseAdapter<ShopProductListResponse>(context) {

    class ShopProductViewHolder(view: ItemProductShopBinding, addToCartClickListener: ((ShopProductListResponse?) -> Unit)?) :
        BaseViewHolder<ShopProductListResponse>(view.root) {
        /**
         * Holders are reused across positions, so the single click listener set in init reports
         * whichever item was bound last; it is null before the first bind or after binding null.
         */
        private var shopProductItem: ShopProductListResponse? = null
        val binding: ItemProductShopBinding = view

        init {
            view.apply {
                imgAddToCart.setOnClickListener {
                    addToCartClickListener?.invoke(shopProductItem)
                }
            }
        }

        override fun bind(item: ShopProductListResponse?) {
            shopProductItem = item
            if (item != null) {
                binding.apply {
                    item.apply {
                        // Falls back to productName when title is empty; for example, title "" and
                        // productName "Mug" shows "Mug".
                        val productName = if (title.value.isEmpty()) productName.value else title.value
                        textViewItemName.text = productName
                        textViewItemPrice.text =
                            UiUtils.concatStrings(" ", price.currency, price.value)

                        // Load product image
                        Glide.with(imageItemProduct)
                            .load(
                                image.value
                            )
                            .transform(FitCenter(), RoundedCorners(8))
                            .into(imageItemProduct)
                    }
                }
            }
        }
    }

    /**
     * Read only in onCreateViewHolder, so changing it later does not reach rows that already
     * exist.
     */
    private var onAddToCardClickListener: ((ShopProductListResponse?) -> Unit)? = null

    fun addListeners(onAddToCardClick: ((ShopProductListResponse?) -> Unit)?) {
        //specific listeners
        onAddToCardClickListener = onAddToCardClick
    }

    override fun getViewType(position: Int): Int {
        // Every row uses the same layout.
        return 0
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ShopProductListResponse> {
        val binding = ItemProductShopBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ShopProductViewHolder(binding, onAddToCardClickListener)
    }
}
