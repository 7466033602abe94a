/*
 * Binds one product slot of a programming page. It first resets the card's edit controls to a
 * fixed state: edit shown, resize hidden, delete invisible. It then either fills the card with the
 * product's localized name and idle picture, or hides the content for an empty slot. The adapter
 * calls bind for every position, including null padding, so each call sets every visibility it
 * touches instead of relying on the recycled view's last state.
 */
package ch.zenrizo.joe.fragments.programming_product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.helpers.CoffeePictureHelper
import ch.zenrizo.joe.helpers.getStringByKey

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import allatro.src.shared_model.product.Product

class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Longer names are cut to this many characters plus "...": a 25-character name shows its first
     * 20 characters and "..." (23 in all), while a name of exactly 20 stays whole.
     */
    private val MAX_NUMBER_OF_CHARACTERS_IN_PRODUCT_NAME_SHOWN = 20

    fun bind(product: Product?) {
        itemView.findViewById<ImageView>(R.id.product_card_edit).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.product_card_smaller).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.product_card_larger).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.product_card_delete).visibility = View.INVISIBLE

        itemView.visibility = View.VISIBLE
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.invisible))

        if (product != null) {
            // Alpha is restored here because a recycled view may last have been bound to an empty
            // slot, which sets it to zero.
            itemView.alpha = 1.0f
            itemView.findViewById<ImageView>(R.id.product_item_image).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.product_item_text).visibility = View.VISIBLE

            val orig = itemView.context.getString(itemView.resources.getStringByKey(product.textKey))
            val textToBeSet = if (orig.count() > MAX_NUMBER_OF_CHARACTERS_IN_PRODUCT_NAME_SHOWN) {
                orig.subSequence(0, MAX_NUMBER_OF_CHARACTERS_IN_PRODUCT_NAME_SHOWN).toString() + "..."
            } else {
                orig
            }
            itemView.findViewById<TextView>(R.id.product_item_text).text = textToBeSet
            itemView.findViewById<ImageView>(R.id.product_item_gradient).visibility = View.VISIBLE

            // The picture resource is resolved from the product's pictureIdle value, and Glide
            // keeps the fetched source data in its disk cache.
            Glide.with(itemView.context).load(CoffeePictureHelper.getPictureResId(product.uiInfo.pictureIdle, itemView.context))
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(itemView.findViewById<ImageView>(R.id.product_item_image))
        } else {
            itemView.findViewById<TextView>(R.id.product_item_text).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.product_item_image).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.product_item_gradient).visibility = View.GONE
            // The empty slot stays VISIBLE with zero alpha, so it keeps its place in the grid but
            // draws nothing.
            itemView.alpha = 0.0f
        }
    }
}
