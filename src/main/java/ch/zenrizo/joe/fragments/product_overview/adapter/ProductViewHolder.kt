/*
 * Binds one product, or an empty slot, onto a reused RecyclerView item view. Each bind first hides
 * the four card controls and resets visibility and background. It then either fills the name, text
 * size and image from the product, or hides the content and makes the item fully transparent.
 * Recycled holders keep earlier state, so each visibility and alpha set on one branch is set back
 * on the other.
 */
package ch.zenrizo.joe.fragments.product_overview.adapter

import ch.zenrizo.joe.helpers.getPictureResId
import android.content.Context
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import allatro.src.shared_model.enums.ProductCellSize

class ProductViewHolder(view: View, val context: Context) : RecyclerView.ViewHolder(view) {
    private val MAX_NUMBER_OF_CHARACTERS_IN_PRODUCT_NAME_SHOWN = 20
    /**
     * Pixel size read from the layout once, at construction; it is restored for smaller products
     * so that text enlarged by an earlier bind goes back to normal.
     */
    private val defaultTextSize = view.findViewById<TextView>(R.id.product_item_text).textSize

    fun bind(product: AppProduct?) {
        // The smaller, larger, edit and delete controls are always hidden here, and this holder
        // never shows them again.
        itemView.findViewById<ImageView>(R.id.product_card_smaller).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.product_card_larger).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.product_card_edit).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.product_card_delete).visibility = View.GONE

        itemView.visibility = View.VISIBLE
        itemView.setBackgroundColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.invisible
            )
        )
        if (product != null) {

            itemView.alpha = 1.0f

            itemView.findViewById<ImageView>(R.id.product_item_image).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.product_item_text).visibility = View.VISIBLE

            val text = product.dbProduct.getProductName(context, listOf(PreselectType.NONE_ITEM))

            // Names longer than 20 characters are cut to their first 20 and given "...", so a
            // 25-character name shows as 23 characters, while a name of exactly 20 stays whole.
            val substring: CharSequence =
                if (text.length > MAX_NUMBER_OF_CHARACTERS_IN_PRODUCT_NAME_SHOWN) {
                    text.subSequence(
                        0,
                        MAX_NUMBER_OF_CHARACTERS_IN_PRODUCT_NAME_SHOWN
                    ).toString().plus("...")
                } else text
            itemView.findViewById<TextView>(R.id.product_item_text).text = substring

            // Products whose size reaches the FOUR_CELLS value get the big text dimension, and all
            // others get the layout default, so a reused holder never keeps a big size on a small
            // cell.
            if (product.dbProduct.size >= ProductCellSize.FOUR_CELLS.value) {
                val textSize =
                    context.resources.getDimensionPixelSize(R.dimen.product_adapter_text_size_big)
                itemView.findViewById<TextView>(R.id.product_item_text)
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            } else {
                itemView.findViewById<TextView>(R.id.product_item_text)
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
            }

            itemView.findViewById<ImageView>(R.id.product_item_gradient).visibility =
                View.VISIBLE

            val customImage = product.dbProduct.customImage
            if (customImage.isNullOrEmpty()) {
                // Clearing cancels any Glide load started by an earlier bind of this view, so a
                // late custom image cannot overwrite the bundled picture set next.
                Glide.with(context).clear(itemView.findViewById<ImageView>(R.id.product_item_image))
                itemView.findViewById<ImageView>(R.id.product_item_image)
                    .setImageResource(context.resources.getPictureResId(product.dbProduct.getProductImageString()))
            } else {
                // DATA caching keeps the original fetched data on disk rather than transformed
                // results.
                val uri = Uri.parse(product.dbProduct.customImage)
                Glide.with(context)
                    .load(uri)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.findViewById<ImageView>(R.id.product_item_image))
            }
        } else {
            itemView.findViewById<TextView>(R.id.product_item_text).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.product_item_image).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.product_item_gradient).visibility = View.GONE
            // With alpha 0 the item stays VISIBLE, so the empty slot keeps its space in the layout
            // while showing nothing.
            itemView.alpha = 0f
        }
    }

}
