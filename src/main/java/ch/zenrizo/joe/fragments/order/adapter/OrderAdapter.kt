/*
 * Shows AppProduct entries as swipeable order rows and reports row button taps to an
 * OrderAdapterCallback. The adapter gives each new OrderListHolder its current callback and
 * context. Each holder remembers the product from its last bind, so its click handler reports that
 * product. The more-options button toggles the swipe cell, while prepare, edit and delete notify
 * the callback and then close the cell.
 */
package ch.zenrizo.joe.fragments.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy

import ch.zenrizo.joe.R
import ch.zenrizo.joe.base.BaseAdapter
import ch.zenrizo.joe.compose.theme.SMALL_PADDING
import ch.zenrizo.joe.databinding.ItemOrderItemBinding
import ch.zenrizo.joe.fragments.idle_screen.PreselectImageList
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.utils.UiUtils

class OrderAdapter(
    var callback: OrderAdapterCallback? = null,
    context: Context
) : BaseAdapter<AppProduct>(context) {

    private var context: Context? = context

    /**
     * Every row uses the same layout, so view type 0 is returned for all positions.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    /**
     * Inflates with the parent's context without attaching to the parent. The holder copies the
     * adapter's callback at this moment, so a callback assigned later reaches only holders created
     * afterwards.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): BaseViewHolder<AppProduct> {
        val binding = ItemOrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return OrderListHolder(binding, callback, context)
    }

    class OrderListHolder(view: ItemOrderItemBinding, var callback: OrderAdapterCallback?, val context: Context?) : BaseAdapter.BaseViewHolder<AppProduct>(view.root),
        View.OnClickListener {
        /**
         * Replaced on every bind so clicks refer to the product the row currently shows. It is
         * null until the first bind, or after a bind with null.
         */
        private var productOrder: AppProduct? = null
        private val binding: ItemOrderItemBinding = view

        init {
            view.prepareActionButton.setOnClickListener(this)
            view.moreOptionsActionButton.setOnClickListener(this)
            view.editButton.setOnClickListener(this)
            view.deleteButton.setOnClickListener(this)
        }

        override fun bind(item: AppProduct?) {
            productOrder = item
            binding.oiiTxtCoffeeName.text = item?.getProductNameToDisplay(itemView.context)
            // The label is the displayed name followed by the preparation title, joined by a
            // space, so the button reads as preparing that named product.
            binding.prepareActionButton.contentDescription = UiUtils.concatStrings(
                " ",
                binding.oiiTxtCoffeeName.text.toString(),
                context?.getString(R.string.joe_idle_preparation_title)
            )
            binding.moreOptionsActionButton.contentDescription = UiUtils.concatStrings(
                " ",
                context?.getString(R.string.joe_general_edit),
                binding.oiiTxtCoffeeName.text.toString()
            )
            // A null item gives an empty list, which hides the preselect overlay below.
            val preselectList = item?.currentMultiplePreselectTypes ?: listOf()
            if (context!=null && item!=null) item.displayProductImage(context, binding.imageCoffee)
            if (preselectList.isNotEmpty()) {
                binding.ivPreselect.visibility = View.VISIBLE
                // Lets the composition be disposed when the view detaches or the recycled row is
                // released from its pool.
                binding.ivPreselect.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
                binding.ivPreselect.setContent {
                    // NONE_ITEM entries are dropped here only, so a list holding just NONE_ITEM
                    // keeps the overlay visible but draws no images.
                    PreselectImageList(preselectList.filter { it != PreselectType.NONE_ITEM }, modifier = Modifier.offset(y= SMALL_PADDING), scale = 0.6f)
                }
            } else {
                binding.ivPreselect.visibility = View.GONE
            }
        }

        private fun closeMoreOption() {
            binding.swipeCell.close(true)
        }

        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.moreOptionsActionButton -> {
                    // The same button opens and closes the cell, both animated.
                    if (binding.swipeCell.isOpened) binding.swipeCell.close(true) else binding.swipeCell.open(true)
                }
                R.id.prepareActionButton -> {
                    // The callback runs before the cell closes, and the product passed may be null
                    // if the row was bound with null.
                    callback?.onPrepareOrderClicked(productOrder)
                    closeMoreOption()
                }
                R.id.editButton -> {
                    callback?.onEditProductClicked(productOrder)
                    closeMoreOption()
                }
                R.id.deleteButton -> {
                    callback?.onDeleteProductClicked(productOrder)
                    closeMoreOption()
                }
            }
        }
    }
}
