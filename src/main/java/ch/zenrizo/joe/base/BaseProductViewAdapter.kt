/*
 * Shows a RecyclerView list that mixes product tiles with a recipe banner, using each item's
 * layout resource id as its view type so that creating and binding a row both pick the matching
 * holder. Subclasses build the concrete holders through the two abstract factory methods. Binding
 * then fills product tiles from the item's data and the shared preselect list, and wires up the
 * three callbacks passed to the constructor. The preselect list is replaced as a whole through
 * notifyPreselectChanged, while list updates go through ListAdapter with DiffUtilCallback, which
 * matches products by database uid.
 */
package ch.zenrizo.joe.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.ItemProductOverviewBinding
import ch.zenrizo.joe.databinding.ItemRecipeBannerBinding
import ch.zenrizo.joe.fragments.idle_screen.PreselectImageList
import ch.zenrizo.joe.fragments.idle_screen.RecyclerViewItem
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.product.IdleProduct

abstract class BaseProductViewAdapter<T : RecyclerViewItem>(
    private val context: Context,
    private val onClickAction: (item: IdleProduct) -> Unit,
    private val onLongClickListener: (pumpNumber: Int) -> Unit,
    private val onRecipeBannerClickListener: () -> Unit
) : ListAdapter<T, RecyclerView.ViewHolder>(DiffUtilCallback<T>()) {

    /**
     * Read by every product tile when it is bound. Only notifyPreselectChanged changes it, and
     * preselectType exposes it read-only.
     */
    private val preselectList = mutableListOf<PreselectItem>()
    val preselectType: List<PreselectItem> get() = preselectList

    /**
     * Returning the layout id lets onCreateViewHolder branch on it directly. Any item that is
     * neither a ProductItem nor a RecipeBanner gets the product layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is RecyclerViewItem.ProductItem -> R.layout.item_product_overview
            is RecyclerViewItem.RecipeBanner -> R.layout.item_recipe_banner
            else -> R.layout.item_product_overview
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyPreselectChanged(items: List<PreselectItem>) {
        preselectList.clear()
        preselectList.addAll(items)
        // A full refresh is needed because preselects change how tiles look without changing the
        // list items themselves, so a DiffUtil comparison of the items would find nothing to
        // update.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_product_overview -> {
                createProductViewHolder(parent)
            }

            R.layout.item_recipe_banner -> {
                createRecipeBannerViewHolder(parent)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val recyclerViewItem = getItem(position)
        when (recyclerViewItem) {
            is RecyclerViewItem.ProductItem -> {
                // The cast relies on getItemViewType mapping a ProductItem to the product layout,
                // which onCreateViewHolder builds through createProductViewHolder. A subclass
                // returning some other holder type there would throw a ClassCastException here.
                val viewHolder = holder as ProductViewHolder
                viewHolder.bind(recyclerViewItem.data, preselectType, onClickAction)
                // Forward long clicks only when a pump number is given
                viewHolder.bindCustom(recyclerViewItem.data) { pumpNumber ->
                    pumpNumber?.let { onLongClickListener(it) }
                }
            }

            is RecyclerViewItem.RecipeBanner -> {
                (holder as RecipeBannerViewHolder).bind(onRecipeBannerClickListener)
            }
        }
    }

    abstract fun createProductViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun createRecipeBannerViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract class ProductViewHolder(
        val binding: ItemProductOverviewBinding,
        val context: Context
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Called right after bind on every product bind. The callback passed by the adapter drops
         * null pump numbers.
         */
        abstract fun bindCustom(product: IdleProduct?, onLongClickListener: (pumpNumber: Int?) -> Unit)

        fun bind(
            product: IdleProduct?,
            preselectItems: List<PreselectItem>,
            onClickAction: (item: IdleProduct) -> Unit
        ) {
            // Reset on every bind because holders are recycled, and a tile may have been styled
            // for another item before.
            binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.invisible
                )
            )
            // A null product keeps its slot in the grid but shows nothing: text, image and
            // gradient are gone, alpha is 0 and clicks are removed.
            if (product != null) {
                itemView.setOnClickListener { onClickAction(product) }
                binding.root.alpha = 1f
                binding.imageItemProduct.visibility = View.VISIBLE
                binding.textViewItemName.visibility = View.VISIBLE

                // Display the product name depending on the preselects
                val productNameToDisplay = product.appProduct.getProductNameToDisplay(context, preselectItems)
                binding.textViewItemName.text = productNameToDisplay
                binding.productItemGradient.visibility = View.VISIBLE

                // Display the product image
                product.appProduct.displayProductImage(context, binding.imageItemProduct, preselectItems)

                // Set the preselect icon
                initPreselectIcon(binding, product, preselectItems)

            } else {
                binding.textViewItemName.visibility = View.GONE
                binding.imageItemProduct.visibility = View.GONE
                binding.productItemGradient.visibility = View.GONE
                binding.root.alpha = 0f // Make the view invisible
                // Clearing the listener stops a recycled holder from firing the click of the
                // product it showed before.
                itemView.setOnClickListener(null)
            }
        }

        private fun initPreselectIcon(
            binding: ItemProductOverviewBinding,
            product: IdleProduct,
            preselectType: List<PreselectItem>
        ) {
            val preselects = product.appProduct.getCurrentPreselectsOrGlobal(preselectType)
            // The icon view is shown only when the returned list has at least one entry; an empty
            // list hides it.
            if (preselects.isNotEmpty()) {
                binding.ivPreselect.visibility = View.VISIBLE
                binding.ivPreselect.apply {
                    // Disposes the composition when the row is detached from the window, so
                    // detached rows do not keep compositions alive. setContent replaces the
                    // content on the next bind.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
                    setContent {
                        PreselectImageList(preselects)
                    }
                }
            } else {
                binding.ivPreselect.visibility = View.GONE
            }
        }
    }

    class RecipeBannerViewHolder(
        val binding: ItemRecipeBannerBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(onRecipeBannerClickListener: () -> Unit) {
            // Set visible on each bind, since the holder may be reused and its root state kept.
            binding.root.visibility = View.VISIBLE
            binding.recipeButton.setOnClickListener {
                onRecipeBannerClickListener()
            }
        }
    }

    class DiffUtilCallback<T : RecyclerViewItem> : DiffUtil.ItemCallback<T>() {

        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return when {
                oldItem is RecyclerViewItem.ProductItem && newItem is RecyclerViewItem.ProductItem -> {
                    // Identity is the database uid, so an edited product stays the same row. For
                    // example, an old and a new item with uid 7 but different names count as the
                    // same item, areContentsTheSame then returns false, and only that row is
                    // rebound.
                    oldItem.data.appProduct.dbProduct.uid == newItem.data.appProduct.dbProduct.uid
                }

                oldItem is RecyclerViewItem.RecipeBanner && newItem is RecyclerViewItem.RecipeBanner -> {
                    // Two banners count as the same item only when they are equal.
                    oldItem == newItem
                }

                else -> false
            }
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            // Relies on the equals of the RecyclerViewItem types. Whatever equals leaves out of
            // the comparison will not trigger a rebind.
            return oldItem == newItem
        }
    }
}
