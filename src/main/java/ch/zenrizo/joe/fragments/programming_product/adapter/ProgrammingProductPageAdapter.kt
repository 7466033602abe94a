/*
 * Supplies one page of the product grid. update keeps only products with product settings, slices
 * out this page's eight and pads the rest with null slots. onBindViewHolder sizes each card from
 * the parent size recorded in onCreateViewHolder, and clicks pass a filled slot's product to
 * navigate.
 */
package ch.zenrizo.joe.fragments.programming_product.adapter

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R

import allatro.src.shared_model.product.Product

class ProgrammingProductPageAdapter(val page: Int, private val navigate: (Product) -> Unit) : RecyclerView.Adapter<ProductViewHolder>() {
    private var products: List<Product?> = listOf()
    private var height = 0
    private var width = 0

    fun update(values: List<Product>?) {
        val productList: List<Product> = (values ?: listOf()).filter { it.hasProductSettings }

        // Each page shows 8 slots, padded with empty (null) entries
        products = if (page * 8 >= productList.count()) List(8) { null }
        else {
            // With 11 products, page 1 takes indices 8 to 10, appends eight nulls and keeps the
            // first eight, giving three products then five empty slots; page 2 takes the branch
            // above and is all nulls.
            productList.subList(
                0.coerceAtLeast(page * 8),
                productList.count().coerceAtMost((page + 1) * 8)
            ) + List(8) { null }
        }.take(8)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // These sizes are read only when a holder is created and are reused by every later bind.
        height = parent.measuredHeight
        width = parent.measuredWidth
        return ProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_product_card, parent, false))
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        holder.bind(product)
        (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            if (holder.itemView.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait gives four cards per parent height (landscape per width), less twice
                // the bottom margin: 800 px with 10 px margins gives 180 px.
                it.height = (height / 4) - (it.bottomMargin * 2)
            } else {
                it.width = (width / 4) - (it.bottomMargin * 2)
            }
            holder.itemView.layoutParams = it
        }
        holder.itemView.setOnClickListener { product?.let { navigate(it) } }
    }

    /**
     * Zero until the first update, then always 8.
     */
    override fun getItemCount(): Int = products.count()
}
