/*
 * Lays out one page of the product grid from a list of slots, where null marks an empty cell.
 * update builds that list, spanSizeLookup picks column spans from it, and onBindViewHolder sizes
 * each card from the parent size recorded in onCreateViewHolder. Real products get click and
 * long-click handlers and a speed icon placed after first layout.
 */
package ch.zenrizo.joe.fragments.product_overview.adapter

import ch.zenrizo.joe.fragments.product_overview_edit.Position
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.product_overview_edit.ProductCard
import ch.zenrizo.joe.helpers.PreferenceHelper
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct

import allatro.src.shared_model.enums.ProductCellSize
import allatro.src.bluetooth.Context as ConnectorContext

import kotlin.math.max

class ProductOverviewPageAdapter(
    val page: Int,
    private val context: Context,
    private val listener: OnProductItemCallback?,
    private val isAddingMode: Boolean? = false,
    private val onEditAction: () -> Unit
) :
    RecyclerView.Adapter<ProductViewHolder>() {

    /**
     * Slots in index order. It is assigned in init, so getItemCount works from construction.
     */
    private lateinit var products: List<AppProduct?>
    /**
     * Parent size from the last created holder; a quarter of it is one cell's extent.
     */
    private var width: Int = 0
    private var height: Int = 0

    init {
        update(listOf())
    }

    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // Entries whose size is at least TWO_CELLS span two grid columns; nulls and smaller
        // products take one.
        override fun getSpanSize(position: Int): Int {
            val item = products[position]

            if(item != null && item.dbProduct.size >= ProductCellSize.TWO_CELLS.value)
                return 2
            return 1
        }
    }

    fun update(allProducts: List<AppProduct>) {
        // Folds over the products sorted by index, carrying the next expected index and inserting
        // one null per skipped slot, so indices 0 and 3 give [p0, null, null, p3].
        products = allProducts
            .filter { Position(it.dbProduct.position).page == page }
            .sortedBy{ Position(it.dbProduct.position).index }.fold(Pair(0, listOf<AppProduct?>()), { acc, it ->
                Pair(Position(it.dbProduct.position).index + 1, acc.second + List(Position(it.dbProduct.position).index - acc.first){
                    null
                } + listOf(it))
            }).second

        // Helper for the pass below. That pass keeps an entry if its size is not NO_PRODUCT, or if
        // the entry before it is below TWO_CELLS, the two before that are below FOUR_CELLS and the
        // four before those are not EIGHT_CELLS. For example, an empty cell at index 9 is dropped
        // if an EIGHT_CELLS product sits anywhere in 2 to 5. Dropping entries shifts later
        // positions.
        fun getSize(index: Int): Int {
            // max clamps negative offsets to slot 0. The lookup reads the gap-filled list, because
            // products is reassigned only after mapIndexed returns.
            val item = products[max(0,index)]
            return item?.dbProduct?.size ?: ProductCellSize.NO_PRODUCT.value
        }

        // Keep real products and only those empty cells not covered by a larger preceding product
        products = products
            .mapIndexed{index: Int, product: AppProduct? -> Pair(product,
            (products[index]?.dbProduct?.size ?: ProductCellSize.NO_PRODUCT.value) != ProductCellSize.NO_PRODUCT.value
                || (getSize(index-1) < ProductCellSize.TWO_CELLS.value
                && getSize(index-2) < ProductCellSize.FOUR_CELLS.value
                && getSize(index-3) < ProductCellSize.FOUR_CELLS.value
                && getSize(index-4) != ProductCellSize.EIGHT_CELLS.value
                && getSize(index-5) != ProductCellSize.EIGHT_CELLS.value
                && getSize(index-6) != ProductCellSize.EIGHT_CELLS.value
                && getSize(index-7) != ProductCellSize.EIGHT_CELLS.value))}.filter { it.second }.map{it.first}


        // Full refresh, since slots may be added and removed anywhere.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        this.height = parent.measuredHeight
        this.width = parent.measuredWidth
        val item = LayoutInflater.from(parent.context).inflate(
            R.layout.fragment_product_card,
            parent,
            false
        )

        return ProductViewHolder(item, context)
    }


    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val appProduct = products[position]
        holder.bind(appProduct)

        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {

            // Four- and eight-cell products stretch over two and four cells, along height in
            // portrait and along width in landscape.
            val multiplier = when{
                appProduct?.dbProduct?.size == ProductCellSize.EIGHT_CELLS.value -> 4
                appProduct?.dbProduct?.size == ProductCellSize.FOUR_CELLS.value -> 2
                else -> 1
            }
            if(context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Integer division comes first: a parent height of 800, FOUR_CELLS and a bottom
                // margin of 8 give 800/4*2 - 16 = 384.
                layoutParams.height =
                    this.height / 4 * multiplier - layoutParams.bottomMargin * 2
            } else {
                layoutParams.width =
                    this.width / 4 * multiplier - layoutParams.bottomMargin * 2
            }
            holder.itemView.layoutParams = layoutParams

        }

        if (appProduct != null) {
            ProductCard.initPreselectIcon(holder.itemView, appProduct)

            // Waits for a nonzero measured size, then removes itself so the icon is placed once,
            // as a fraction of the laid-out width.
            holder.itemView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (holder.itemView.measuredHeight > 0 && holder.itemView.measuredWidth > 0) {
                            holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            if (appProduct.displayBypassIcon()) {
                                holder.itemView.findViewById<ImageView>(R.id.product_card_speed).visibility =
                                    View.VISIBLE

                                val viewWidth = holder.itemView.width.toFloat()
                                holder.itemView.findViewById<ImageView>(R.id.product_card_speed).x =
                                    ProductCard.getSpeedIconLeftMarginPercentage(
                                        appProduct.dbProduct.size,
                                        holder.itemView.context.resources.configuration.orientation
                                    ) * viewWidth
                            } else {
                                holder.itemView.findViewById<ImageView>(R.id.product_card_speed).visibility =
                                    View.GONE
                            }
                        }
                    }
                })

            holder.itemView.setOnClickListener {
                listener?.onProductItemClicked(appProduct)
            }
            // Returning true consumes the long press, so no click follows. The preselect
            // preference is reset after the edit action runs.
            holder.itemView.setOnLongClickListener {
                onEditAction()
                // Reset the preselected item
                PreferenceHelper.saveProperty(
                    ConnectorContext(context),
                    "PRESELECT_ITEM_KEY",
                    PreselectType.NONE_ITEM.name
                )
                true
            }
        } else {
            // Holders are recycled, so handlers from an earlier product must be cleared from empty
            // cells.
            holder.itemView.setOnClickListener(null)
            holder.itemView.setOnLongClickListener(null)
        }
    }

    /**
     * Called only for taps on real products. If the listener is null, taps do nothing.
     */
    interface OnProductItemCallback {
        fun onProductItemClicked(product: AppProduct)
    }
}
