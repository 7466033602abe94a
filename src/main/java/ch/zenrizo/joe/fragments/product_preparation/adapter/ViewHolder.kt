/*
 * Binds one product argument to an editable seek bar row. bind looks up the argument's definition
 * in the product's xmlProduct, reads its current value, and shows the unit and name. It then sets
 * up the bar and its text through SeekBarChangeListener.initialize. Finally it attaches a new
 * SeekBarChangeListener tied to this product, key, text view and timer callback.
 */
package ch.zenrizo.joe.fragments.product_preparation.adapter

import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.databinding.ItemProductPreparationSeekbarBinding
import ch.zenrizo.joe.fragments.idle_screen_customisation.customization_mode.SeekBarChangeListener
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.model.product.AppProduct

import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.product.ProductArgument

class ViewHolder(view: ItemProductPreparationSeekbarBinding) : RecyclerView.ViewHolder(view.root) {

    val binding: ItemProductPreparationSeekbarBinding = view

    /**
     * Unit text comes from the argument's own unit key first, then from the app water unit for
     * water arguments; otherwise it is empty.
     */
    private fun showUnit(
        argument: ProductArgument,
        appUnits: WaterUnit
    ) {
        val textResource = when {
            argument.unitTextKey != null -> {
                itemView.resources.getString(
                    (itemView.resources.getStringByKey(
                        argument.unitTextKey!!
                    ))
                )
            }
            argument.isWaterArg() -> {
                itemView.resources.getString(itemView.resources.getStringByKey(appUnits.textKey))
            }
            else -> ""
        }
        binding.textViewPPUnit.text = textResource
    }

    fun bind(
        argumentList: List<String>?,
        product: AppProduct?,
        appUnits: WaterUnit,
        updateTimer: (() -> Unit)?,
    ) {
        // The row's key is the list entry at its adapter position; a missing list, an out-of-range
        // position or a null product leaves the row untouched.
        val argumentKey = argumentList?.getOrNull(
            absoluteAdapterPosition
        ) ?: return
        if (product == null) return
        val category = product.xmlProduct
        val productArgument = category.getArgumentByArgument(argumentKey)
        val argument = product.getValue(argumentKey)
        // Both the definition and a stored value are required; otherwise the row keeps whatever a
        // previous bind showed.
        if (productArgument != null && argument != null) {
            showUnit(
                argument = productArgument,
                appUnits = appUnits
            )
            binding.textViewPPName.setText(
                itemView.resources.getStringByKey(productArgument.textKey)
            )
            SeekBarChangeListener.initialize(
                seekBar = binding.seekBarPP,
                value = argument,
                argumentXml = productArgument,
                tv = binding.textViewPPCurrent,
                appUnits = appUnits
            )
            // A fresh listener is set on each bind, so a recycled row reports to the current
            // product and key rather than to the ones it showed before.
            binding.seekBarPP.apply {
                setOnSeekBarChangeListener(
                    SeekBarChangeListener(
                        product = product,
                        argumentKey = argumentKey,
                        appUnits = appUnits,
                        valueTv = binding.textViewPPCurrent,
                        updateAction = null,
                        updateTimer = updateTimer
                    )
                )
            }
        }
    }
}
