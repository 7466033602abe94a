/*
 * Lists product counter statistics with one extra sorting cell at position 1, and maps adapter
 * positions back to list indices when binding. The adapter keeps the sort direction flag. Each
 * sort holder is created with a copy of that flag; when tapped, it flips its copy, writes it back
 * to the adapter and notifies the listener, so holders created later start from the last chosen
 * direction. setList replaces the data and redraws every row.
 */
package ch.zenrizo.joe.fragments.cockpit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.adapters.BaseAdapter.Binder
import ch.zenrizo.joe.adapters.BaseAdapter.OnItemClickListener
import ch.zenrizo.joe.fragments.cockpit.model.ProductCellViewType
import allatro.src.connection.bluetooth.model.StatisticValue

class ProductCounterAdapter(private var isDescending: Boolean,
                            clickListener: OnItemClickListener?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemClickListener: OnItemClickListener? = clickListener

    private var listItems: List<StatisticValue>? = listOf()
    private val numberExtraCells = 1

    override fun getItemCount(): Int {
        // An empty or null list shows nothing, not even the sorting cell. Otherwise 3 counters
        // give 4 rows: counter 0, the sort cell, counter 1 and counter 2.
        return if (listItems.isNullOrEmpty()) 0 else (listItems?.size ?: 0) + numberExtraCells
    }

    override fun getItemViewType(position: Int): Int {

        // The sorting cell sits at position 1, between the first and the remaining counters
        return if (position == 1) ProductCellViewType.SORTING.viewType
        else ProductCellViewType.PRODUCT_COUNTER.viewType

    }

    /**
     * Each sort holder starts from the flag it was created with and flips its own copy and the
     * adapter's on click before notifying the listener.
     */
    class SortViewHolder(view: View, private var isDescending: Boolean = true) : RecyclerView.ViewHolder(view), Binder<Any> {
        override fun bind(data: Any, clickListener: OnItemClickListener?) {
            // A flag of true selects the default icon and label, and false selects the descending
            // ones.
            itemView.findViewById<ImageView>(R.id.sortingImageView).setImageResource(if (isDescending) R.drawable.ic_sort_default else R.drawable.ic_sort_desc)
            itemView.findViewById<TextView>(R.id.sortingValueText).text = if (isDescending) itemView.resources.getString(R.string.joe_statistic_productCounter_sort_default)
            else itemView.resources.getString(R.string.joe_statistic_productCounter_sort_descending)

            itemView.setOnClickListener {
                // If the view is detached or its RecyclerView has a different adapter, only the
                // holder's own flag changes.
                isDescending = !isDescending
                ((itemView.parent as? RecyclerView)?.adapter as? ProductCounterAdapter)?.isDescending = isDescending
                // The listener receives whatever was bound, which onBindViewHolder sets to
                // ProductCellViewType.SORTING rather than a statistic.
                clickListener?.onItemClicked(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ProductCellViewType.SORTING.viewType) {
            SortViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cockpit_sort_cell,
                            parent,
                            false),
                    isDescending)
        } else CounterHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cockpit_default_cell,
                        parent,
                        false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SortViewHolder -> holder.bind(ProductCellViewType.SORTING, itemClickListener)
            // Positions after the sorting cell are shifted by one
            is CounterHolder -> listItems?.get(if (position > 1) position - 1 else position)?.let {
                // For example, position 3 reads list index 2, position 2 reads index 1 and
                // position 0 reads index 0.
                holder.bind(it)
            }
        }
    }

    fun setList(listOfItems: List<StatisticValue>?) {
        listItems = listOfItems
        // A full refresh is needed because the row count, including the sorting cell, depends on
        // whether the list is empty.
        notifyDataSetChanged()
    }
}
