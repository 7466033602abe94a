/*
 * Shows a fixed list of tips, one row per tip. Each row is inflated from the fragment_tip layout
 * and filled with the tip's title and description.
 */
package ch.zenrizo.joe.fragments.cockpit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.adapters.BaseAdapter.Binder
import ch.zenrizo.joe.adapters.BaseAdapter.OnItemClickListener
import ch.zenrizo.joe.fragments.cockpit.model.Tip
import ch.zenrizo.joe.fragments.cockpit.model.TipCellViewType

/**
 * The list is set once at construction and nothing replaces it; a null list yields zero rows.
 */
class TipAdapter(private val listItems: List<Tip>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = listItems?.size ?: 0

    /**
     * Every row uses the same single view type.
     */
    override fun getItemViewType(position: Int): Int = TipCellViewType.TIP.viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TipHolder -> {
                // TipHolder ignores the listener, and none is passed.
                holder.bind(listItems?.get(position), null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TipHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_tip, parent, false))
    }


    class TipHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Tip?> {
        override fun bind(data: Tip?, clickListener: OnItemClickListener?) {
            itemView.findViewById<TextView>(R.id.item_number)?.text = data?.titleTip

            itemView.findViewById<TextView>(R.id.content)?.text = data?.descriptionTip
        }

    }
}
