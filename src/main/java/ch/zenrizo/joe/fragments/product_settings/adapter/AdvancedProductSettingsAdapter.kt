/*
 * Shows a product's advanced settings as selectable image tiles. setData loads the argument keys,
 * and each bind looks up the key's settings item in the view model's shared map, skipping unknown
 * keys. One index holds the selection: the first item bound while none is selected becomes
 * selected, and every selection reports the item, its initial view type and key through onChange.
 */
package ch.zenrizo.joe.fragments.product_settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.product_settings.model.ProductSettingsItem
import ch.zenrizo.joe.fragments.product_settings.view_model.ProductSettingsViewModel
import ch.zenrizo.joe.fragments.product_settings.view_model.ProductSettingsViewType
import ch.zenrizo.joe.helpers.CoffeePictureHelper
import ch.zenrizo.joe.model.product.AppProduct

class AdvancedProductSettingsAdapter(context: Context?, color: Int, private val onChange: (ProductSettingsItem, ProductSettingsViewType, String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mProductArguments: List<String> = emptyList()
    /**
     * -1 means nothing selected yet, which triggers auto-selection on the next bind.
     */
    private var mSelectedPosition: Int = -1

    /**
     * Context to load drawables from
     */
    private var mContext: Context? = context

    /**
     * Color resource id that selects the background of the product preview
     */
    private var mColor: Int = color

    companion object {
        val TAG: String = AdvancedProductSettingsAdapter::class.java.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.advanced_product_settings_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // An out-of-range position or unknown key gives null, leaving a recycled holder showing
        // its earlier binding.
        val productSettingsItem = ProductSettingsViewModel.advancedArgumentsHashMap[mProductArguments.getOrNull(position)]

        if (productSettingsItem != null) {
            val productHolder = holder as ProductViewHolder

            // Key F0 gets the fixed preselect drawable instead of a picture named by the item.
            val isPreselect = mProductArguments.getOrNull(position) == "F0"

            if (!isPreselect) {
                productHolder.advancedProduct.setImageResource(CoffeePictureHelper.getPictureResId(productSettingsItem.getDefaultImageName(), mContext))
            } else {
                productHolder.advancedProduct.setImageResource(R.drawable.preselect)
            }

            // Any color other than orange or bordeaux falls back to green.
            productHolder.advancedProduct.background = when (mColor) {
                R.color.orange -> mContext?.getDrawable(R.drawable.rounded_selector_orange)
                R.color.bordeaux -> mContext?.getDrawable(R.drawable.rounded_selector_bordeaux)
                else -> mContext?.getDrawable(R.drawable.rounded_selector_green)
            }

            productHolder.advancedProduct.setOnClickListener {
                onItemSelected(position, productSettingsItem)
            }

            if (mSelectedPosition == -1) {
                productHolder.advancedProduct.isSelected = true
                onItemSelected(position, productSettingsItem)
            }
            productHolder.advancedProduct.isSelected = mSelectedPosition == position
        }
    }

    private fun onItemSelected(position: Int, productSettingsItem: ProductSettingsItem) {
        // The first auto-selection skips the full refresh; later ones rebind all rows so the old
        // tile loses its selected state.
        if (mSelectedPosition != -1) {
            notifyDataSetChanged()
        }
        mSelectedPosition = position
        // The index is stored even if the key is missing, but onChange is then skipped.
        val argumentKey = mProductArguments.getOrNull(position) ?: return
        onChange(productSettingsItem, productSettingsItem.initialViewType, argumentKey)
    }

    fun setData(product: AppProduct, isPModeProductProgramming: Boolean) {
        // The selected index is not reset, so that position stays selected without a new onChange.
        mProductArguments = ProductSettingsViewModel.getAdvancedProductSettingArgumentKeys(product, isPModeProductProgramming)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mProductArguments.size
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var advancedProduct: ImageView = itemView.findViewById(R.id.advancedProductItemIv)

    }
}
