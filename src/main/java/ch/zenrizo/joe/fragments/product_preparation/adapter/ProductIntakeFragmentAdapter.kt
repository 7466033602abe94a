/*
 * Shows live progress bars for each preparation argument of a product. setData lists the argument
 * keys and seeds progressMap with zero progress against each argument's hex-encoded target.
 * updateProgress then overwrites one key's pair, fills the previously reported argument to
 * complete when a new argument starts, and refreshes the affected rows. onBindViewHolder reads the
 * pair for a row's key and hands it to ProductProcessViewHolder.bind, which sets the bar, text and
 * unit and shows a finished icon once the bar reaches its maximum. setData must run before
 * updateProgress, because rows are located by their index in its key list.
 */
package ch.zenrizo.joe.fragments.product_preparation.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.databinding.ItemProductPreparationProgressBinding
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel
import ch.zenrizo.joe.helpers.SeekBarHelper
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.model.product.AppProduct

import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_helpers.toHexString
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ValueRange

import kotlinx.coroutines.CoroutineScope

class ProductIntakeFragmentAdapter(
    val coroutineScope: CoroutineScope,
    private val appUnit: WaterUnit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Last argument reported to updateProgress, with its maximum; used to fill that row when
     * reports move on to another argument.
     */
    private var previousProgress: Pair<String, Int>? = null
    private var argumentList: List<String>? = null
    var product: AppProduct? = null

    /**
     * Current and maximum progress for each argument key; a row whose key has no entry is not
     * bound.
     */
    private val progressMap = mutableMapOf<String, Pair<Int, Int>>()

    private fun getIndexFromState(state: String): Int? {
        // Yields null only while no key list has been set.
        return argumentList?.indexOfFirst { it == state }
    }

    override fun getItemCount(): Int {
        return argumentList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductProcessViewHolder) {
            // The row is bound only when the product, its key and a progress pair all exist;
            // otherwise the recycled row keeps its old content.
            product?.let { product ->
                argumentList?.get(position)?.let { key ->
                    progressMap[key]?.let { (progress, maxProgress) ->
                        holder.bind(argumentList, product, progress, maxProgress, appUnit)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductProcessViewHolder.from(
            parent,
            coroutineScope
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(product: AppProduct) {
        this.product = product
        this.argumentList = ProductSettingsViewModel.getProductPreparationArgumentKeys(product)

        // The target is the stored argument value read as hexadecimal, so "1E" seeds 0 to 30; a
        // missing value seeds 0 to 0.
        val args = argumentList?.map { argumentKey ->
            argumentKey to Pair(
                0,
                product.arguments[argumentKey]?.value?.toInt(16) ?: 0
            )
        }

        // putAll adds entries without clearing the map, so keys from an earlier product remain
        // until they are overwritten.
        progressMap.putAll(
            args ?: emptyList()
        )
        notifyDataSetChanged()
    }

    fun updateProgress(
        progress: Int?,
        maxProgress: Int?,
        productArgument: ProductArgument
    ) {
        // Rows are addressed by the argument's index in the key list.
        val indexPosition = getIndexFromState(productArgument.argument) ?: return
        // Without both numbers the row is only redrawn from its existing pair, and
        // previousProgress is left unchanged.
        if (progress == null || maxProgress == null) {
            notifyItemChanged(indexPosition)
            return
        }

        val options = productArgument.options

        val previous = previousProgress
        // A report for a different argument means the earlier argument has ended.
        if (previous != null && productArgument.argument != previousProgress?.first) {
            val indexOfPrevious = getIndexFromState(previous.first)
            if (indexOfPrevious != null) {
                // The previous argument is done: show it as fully progressed
                progressMap[previous.first] = previous.second to previous.second
                notifyItemChanged(indexOfPrevious)
            }
        }

        // For water arguments with a ValueRange, both numbers are scaled by the range step, so
        // progress 3 of 10 with step 5 becomes 15 to 50; all other arguments keep the raw numbers.
        val progressItems = when (options) {
            is ValueRange -> {
                if (productArgument.isWaterArg()) {
                    progress * options.step to maxProgress * options.step
                } else {
                    progress to maxProgress
                }
            }
            else ->{ progress to maxProgress }
        }
        progressMap[productArgument.argument] = progressItems
        // The scaled maximum is stored so this row can later be filled to exactly that value.
        previousProgress = productArgument.argument to progressItems.second

        notifyItemChanged(indexPosition)
    }

    class ProductProcessViewHolder private constructor(
        val binding: ItemProductPreparationProgressBinding,
        val coroutineScope: CoroutineScope
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The argument's own unit text takes precedence; water arguments without one show the
         * app's water unit, and any other argument shows no unit.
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
            product: AppProduct,
            currentProgress: Int,
            maxProgress: Int,
            appUnits: WaterUnit
        ) {
            // The row's key is the list entry at this holder's adapter position; without a key
            // nothing is bound.
            val category = product.xmlProduct
            val productArgument = category.getArgumentByArgument(
                argumentList?.getOrNull(
                    absoluteAdapterPosition
                ) ?: return
            )
            productArgument?.let {
                showUnit(
                    argument = productArgument,
                    appUnits = appUnits
                )
                binding.textViewPPName.setText(
                    itemView.resources.getStringByKey(productArgument.textKey)
                )
                binding.productProgressBar.max = maxProgress
                // The text beside the bar is set from the maximum, converted to a hex string for
                // SeekBarHelper, and not from the current progress.
                val maxProgressText = maxProgress.toHexString()
                SeekBarHelper.setText(
                    productArgument,
                    maxProgressText,
                    binding.textViewPPCurrent,
                    appUnits
                )

                binding.productProgressBar.progress = currentProgress

                // A zero maximum never counts as finished, so an argument whose target is 0 keeps
                // showing its text. On completion, the text and unit are hidden in favour of the
                // finished icon, and the bar is pinned to its maximum.
                if (binding.productProgressBar.progress >= maxProgress && maxProgress != 0) {
                    binding.imgFinished.visibility = View.VISIBLE
                    binding.textViewPPCurrent.visibility = View.GONE
                    binding.textViewPPUnit.visibility = View.GONE
                    binding.productProgressBar.progress = maxProgress
                } else {
                    binding.imgFinished.visibility = View.GONE
                    binding.textViewPPCurrent.visibility = View.VISIBLE
                    binding.textViewPPUnit.visibility = View.VISIBLE
                }

            }
        }

        companion object {
            /**
             * Inflates the row layout without attaching it to the parent, because RecyclerView
             * attaches rows itself.
             */
            fun from(
                parent: ViewGroup,
                coroutineScope: CoroutineScope
            ): ProductProcessViewHolder {
                val binding =
                    ItemProductPreparationProgressBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                return ProductProcessViewHolder(binding, coroutineScope)
            }
        }
    }
}
