/*
 * Lists a product's advanced setting arguments as image-and-label rows and tracks one selected
 * row. setData stores the product and gets the argument keys from ProductSettingsViewModel. Each
 * key is looked up in advancedArgumentsHashMap, and a key with no entry leaves its row's views
 * untouched. Selecting a row, by tap or automatically while nothing is selected, calls onChange
 * with the key, the previous position and the disabling preselect. updatePreselects stores the
 * preselects used to recompute that disabling preselect on the next bind.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation.customization_mode

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.AdvancedProductSettingsItemBinding
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsItem
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel
import ch.zenrizo.joe.helpers.getPictureResId
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct

class AdvancedProductSettingsAdapter(
    context: Context?,
    private val onChange: (arg: String, selectedPos: Int, isDisabled: PreselectType?) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setData must run before any row is bound, because binding reads the product's argument text;
     * until then the key list is empty and no rows exist.
     */
    private lateinit var product: AppProduct

    private var mProductArguments: List<String> = emptyList()

    private var mContext: Context? = context

    /**
     * NO_POSITION means nothing is selected yet, so the next row bound with a map entry becomes
     * selected.
     */
    private var mSelectedPosition = RecyclerView.NO_POSITION

    private var currentPreselects = emptyList<PreselectType>()

    inner class AdvancedSettingsProductViewHolder(itemView: AdvancedProductSettingsItemBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        var itemView: ConstraintLayout = itemView.root

        var advancedProduct: ImageView = itemView.advancedProductItemIv

        var nameProduct: TextView = itemView.tvName
    }


    @Override
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding =
            AdvancedProductSettingsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AdvancedSettingsProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both a position past the key list and a key missing from the map give null here.
        val item: ProductSettingsItem? = ProductSettingsViewModel.advancedArgumentsHashMap[mProductArguments.getOrNull(position)]
        item?.let {
            val disableFor = it.isDisabledFromPreselectType(currentPreselects)
            holder as AdvancedSettingsProductViewHolder
            val arg = mProductArguments.getOrNull(position)
            val argument = arg?.let { product.xmlProduct.getArgumentByArgument(it) }

            // onItemSelected redraws the old row and this line redraws the new one, so both update
            // their selected state.
            holder.itemView.setOnClickListener {
                onItemSelected(position, disableFor)
                notifyItemChanged(position)
            }

            // The "F0" key shows the fixed preselect image and string instead of the product's
            // argument text.
            if (arg != "F0") {
                mContext?.resources?.let { res ->
                    holder.advancedProduct.setImageResource(
                        res.getPictureResId(
                            item.getDefaultImageName()
                        )
                    )
                }
                holder.nameProduct.text =
                    argument?.textKey?.let { key ->
                        mContext?.resources?.let { res -> mContext?.getText(getStringByKey(res, key)) }
                    }
            } else {
                holder.advancedProduct.setImageResource(R.drawable.preselect)
                holder.nameProduct.text = mContext?.resources?.getText(R.string.joe_productsettings_preselect)
            }

            // For example, when nothing is selected, binding position 0 calls onChange(key,
            // NO_POSITION, …) and sets the selection to 0, so the check below marks the row
            // selected.
            if (mSelectedPosition == RecyclerView.NO_POSITION) {
                holder.advancedProduct.isSelected = true
                this.onItemSelected(position, disableFor)
            }
            holder.advancedProduct.isSelected = position == mSelectedPosition
        }
    }

    // onChange receives the previously selected position
    private fun onItemSelected(position: Int, isDisabledFromPreselectType: PreselectType?) {
        if (mSelectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(mSelectedPosition)
        }
        // A position outside the key list skips onChange but still becomes the selected position.
        mProductArguments.getOrNull(position)?.let {
            onChange(it, mSelectedPosition, isDisabledFromPreselectType)
        }
        this.mSelectedPosition = position
    }

    @Override
    override fun getItemCount(): Int {
        return mProductArguments.size
    }

    /**
     * The selected position is not reset here.
     */
    fun setData(product: AppProduct, isPModeProductProgramming: Boolean) {
        this.product = product
        mProductArguments = ProductSettingsViewModel.getAdvancedProductSettingArgumentKeys(product, isPModeProductProgramming)
        notifyDataSetChanged()
    }

    fun updatePreselects(preselectTypes: List<PreselectType>) {
        currentPreselects = preselectTypes
        notifyDataSetChanged()
    }

    companion object {
        const val TAG = "AdvancedProductSettingsAdapter"
    }
}
