/*
 * Fills one product row with a Glide-loaded idle picture, the localized name and an optional
 * bypass icon, and sends row clicks to a caller-given callback.
 */
package ch.zenrizo.joe.fragments.rondell

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.helpers.CoffeePictureHelper
import ch.zenrizo.joe.helpers.getStringByKey

import com.bumptech.glide.Glide

import allatro.src.shared_model.product.Product

class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(product: Product, onClickAction: (Product) -> Unit) {
        // The image view is looked up as nullable, so a layout without it skips loading the
        // picture.
        itemView.findViewById<ImageView?>(R.id.item_product_img)?.let {
            Glide
                .with(it.context)
                .load(CoffeePictureHelper.getPictureResId(product.uiInfo.pictureIdle, it.context))
                .into(it)
        }
        val resources = itemView.resources
        // The name takes two lookups: the text key gives a string resource id, and that string is
        // then read.
        itemView.findViewById<TextView>(R.id.item_product_txt_name).text =
            resources.getString(resources.getStringByKey(product.textKey))
        itemView.findViewById<AppCompatImageView>(R.id.item_product_bypass_img).visibility =
            if (product.displayBypassIcon()) View.VISIBLE else View.GONE

        // The listener is set again on every bind, so a recycled view reports its current product.
        itemView.setOnClickListener { onClickAction(product) }
    }
}
