/*
 * Shows StatisticValue items as title/value rows in a list, diffed with
 * BaseAdapter.BaseItemCallback. Each holder inflates its row binding in from, and bind fills the
 * texts for each position.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.statistics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ch.zenrizo.joe.base.BaseAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.databinding.ItemMaintenanceProductCounterBinding
import ch.zenrizo.joe.helpers.getStringByKey
import allatro.src.connection.bluetooth.model.StatisticValue

class MaintenanceProductCounterRecyclerAdapter : ListAdapter<StatisticValue, MaintenanceProductCounterRecyclerAdapter.AdapterViewHolder>(
    BaseAdapter.BaseItemCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        return AdapterViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class AdapterViewHolder(view: ItemMaintenanceProductCounterBinding) :
        RecyclerView.ViewHolder(view.root) {

        /**
         * Marks the row visible before the null check, so a null item leaves the row shown with
         * whatever text it already held.
         */
        fun bind(item: StatisticValue?) {

            binding.root.visibility = View.VISIBLE
            if (item == null) return

            binding.textViewValue.text = item.valueString
            // getStringByKey turns the item's key into a string resource id, which getString then
            // resolves to the title text.
            binding.textviewTitle.text = itemView.resources.getString(itemView.resources.getStringByKey(item.key))
        }

        companion object {
            fun from(parent: ViewGroup): AdapterViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)

                val view = ItemMaintenanceProductCounterBinding.inflate(layoutInflater, parent, false)
                return AdapterViewHolder(view)
            }
        }

        /**
         * Kept so bind can reach the row's views.
         */
        val binding = view

    }
}
