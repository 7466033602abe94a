/*
 * Shows a list of group statistic values as legend rows. Each row shows a name and a count, and
 * the count's background is tinted with the color DetailStatics gives for the value's type.
 * Submitted lists are compared with BaseAdapter.BaseItemCallback. Holders are built through the
 * companion factory, and onBindViewHolder passes each item at its position to bind.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.statistics

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ch.zenrizo.joe.base.BaseAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.databinding.ItemCockpitDetailProductCounterBinding
import ch.zenrizo.joe.fragments.machine_cockpit.helper.DetailStatics
import allatro.src.connection.bluetooth.model.GroupStatisticValue

class PieChartLegendAdapter: ListAdapter<GroupStatisticValue, PieChartLegendAdapter.PieChartLegendViewHolder>(
    BaseAdapter.BaseItemCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PieChartLegendViewHolder {
        return PieChartLegendViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: PieChartLegendViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class PieChartLegendViewHolder(val binding: ItemCockpitDetailProductCounterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            data: GroupStatisticValue
        ) {
            binding.apply {
                textViewName.text = data.name
                textCounterValue.text = data.count.toString()

                // Tint the counter background with the product group's color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android Q on, a BlendModeColorFilter is set; older versions use
                    // setColorFilter with a PorterDuff mode. SRC_ATOP in both cases limits the
                    // color to pixels the drawable already paints, so its shape is kept. If the
                    // view has no background, the ?. skips the tint.
                    binding.textCounterValue.background?.colorFilter =
                        BlendModeColorFilter(
                            DetailStatics.getColorForProductGroup(
                                data.type,
                                itemView.context
                            ), BlendMode.SRC_ATOP
                        )
                } else {
                    binding.textCounterValue.background?.setColorFilter(
                        DetailStatics.getColorForProductGroup(
                            data.type,
                            itemView.context
                        ),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
        }

        companion object {
            fun from(parent: ViewGroup): PieChartLegendViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // Passing the parent lets the row take layout params from it, and attachToRoot is
                // false because the RecyclerView adds the row itself.
                val binding = ItemCockpitDetailProductCounterBinding.inflate(
                    layoutInflater, parent, false
                )

                return PieChartLegendViewHolder(binding)
            }
        }
    }
}
