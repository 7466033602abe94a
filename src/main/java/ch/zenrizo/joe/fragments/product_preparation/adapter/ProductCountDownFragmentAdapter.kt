/*
 * Lists a product's preparation arguments as rows of seek bars. setData stores the product, asks
 * ProductSettingsViewModel for its argument keys and redraws every row. Each row then binds the
 * key at its own position through ViewHolder.bind, which also receives the water unit and the
 * optional timer callback.
 */
package ch.zenrizo.joe.fragments.product_preparation.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.databinding.ItemProductPreparationSeekbarBinding
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel
import ch.zenrizo.joe.model.product.AppProduct

import allatro.src.shared_helpers.WaterUnit

class ProductCountDownFragmentAdapter(
    private val appUnit: WaterUnit,
    private val updateTimer: (() -> Unit)? = null,
) : RecyclerView.Adapter<ViewHolder>() {

    private var argumentList: List<String>? = null
    var product: AppProduct? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(argumentList, product, appUnit, updateTimer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemProductPreparationSeekbarBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Zero rows until setData has supplied the key list.
        return argumentList?.size ?: 0
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(product: AppProduct) {
        this.product = product
        this.argumentList =
            ProductSettingsViewModel.getProductPreparationArgumentKeys(
                product,
            )

        // The whole list is refreshed because the key list may change in length and order.
        notifyDataSetChanged()
    }
}
