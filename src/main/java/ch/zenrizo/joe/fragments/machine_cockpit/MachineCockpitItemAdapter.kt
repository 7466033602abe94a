/*
 * Displays StatisticValue maintenance entries in a RecyclerView, each row showing a process-type
 * icon, a localized name, a condition line and an optional percentage. ListAdapter diffs submitted
 * lists with BaseAdapter.BaseItemCallback. onCreateViewHolder inflates rows through
 * MaintenanceItemViewHolder.from, and onBindViewHolder hands the item, context, frog and current
 * click listener to bind. The condition colour, text and icon come from
 * MaintenanceHelper.maintenanceStatusCondition for the item and the frog. The click listener is
 * read at bind time, so it reaches only rows bound after onCleanListener sets it.
 */
package ch.zenrizo.joe.fragments.machine_cockpit

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import ch.zenrizo.joe.base.BaseAdapter
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.ItemMachineCockpitBinding
import ch.zenrizo.joe.fragments.machine_cockpit.helper.MaintenanceHelper
import ch.zenrizo.joe.helpers.getStringByKey

import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.common.Frog
import allatro.src.shared_model.ProcessType

class MachineCockpitItemAdapter(
    private val context: Context,
    private val frog: Frog?
) : ListAdapter<StatisticValue, MachineCockpitItemAdapter.MaintenanceItemViewHolder>(BaseAdapter.BaseItemCallback()) {

    /**
     * While null, rows are bound with a click handler that does nothing.
     */
    private var onItemClickListener: ((StatisticValue) -> Unit)? = null

    override fun onBindViewHolder(holder: MaintenanceItemViewHolder, position: Int) =
        holder.bind(getItem(position), context, frog, onItemClickListener)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaintenanceItemViewHolder =
        MaintenanceItemViewHolder.from(parent)

    /**
     * Rows already on screen keep the previous listener until they are bound again.
     */
    fun onCleanListener(onItemClick: ((StatisticValue) -> Unit)?) {
        onItemClickListener = onItemClick
    }

    class MaintenanceItemViewHolder(val binding: ItemMachineCockpitBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: StatisticValue?,
            context: Context,
            frog: Frog?,
            function: ((StatisticValue) -> Unit)?
        ) {
            // Forces the row visible on every bind; when item is null nothing else is set, so a
            // recycled row keeps its earlier contents.
            binding.root.isVisible = true
            item?.let {
                binding.imageItem.setImageDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        when(item.type){
                            // Any process type not listed falls back to the cleaning icon.
                            ProcessType.Cleaning -> R.drawable.ic_cleaning
                            ProcessType.FilterChange -> R.drawable.ic_filter
                            ProcessType.Decalc -> R.drawable.ic_descaling
                            ProcessType.CappuClean -> R.drawable.ic_milk_cleaning
                            else-> R.drawable.ic_cleaning
                        }
                    )
                )

                // The item's key is mapped to a string resource id by getStringByKey, then
                // resolved to text.
                binding.tvStatusName.text = itemView.resources.getString(itemView.resources.getStringByKey(it.key))
                // The lambda captures this item, so a click reports whatever item the row held
                // when it was last bound.
                binding.root.setOnClickListener { function?.invoke(item) }

                MaintenanceHelper.maintenanceStatusCondition(item, frog).let { status ->
                    binding.tvCondition.setTextColor(ContextCompat.getColor(context, status.color))
                    binding.tvCondition.text = context.getString(status.textKey)
                    binding.tvCondition.setCompoundDrawablesWithIntrinsicBounds(status.drawable, 0, 0, 0)
                }

                // A value appears only for percent items above zero; for example a percent item at
                // 0 or a non-percent item at 40 shows blank. Setting an empty string also clears
                // text left from a recycled row.
                binding.tvValue.text = if (item.value > 0 && item.isPercent) item.valueString else ""
            }

        }

        companion object {
            fun from(
                parent: ViewGroup
            ): MaintenanceItemViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToParent is false because RecyclerView adds the row view itself.
                val binding = ItemMachineCockpitBinding.inflate(layoutInflater, parent, false)
                return MaintenanceItemViewHolder(binding)
            }
        }
    }

}
