/*
 * Renders statistic values as cockpit rows on top of BaseAdapter, which is given an empty starting
 * list and the click listener. Every row uses the same default cell layout and a StaticHolder. Its
 * bind fills in a localized name, the value text, an icon with a tinted background and the
 * visibility of the value and an action button, then forwards row clicks with the bound value.
 */
package ch.zenrizo.joe.fragments.cockpit.adapter

import android.content.res.Resources
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.adapters.BaseAdapter
import ch.zenrizo.joe.adapters.BaseAdapter.Binder
import ch.zenrizo.joe.adapters.BaseAdapter.OnItemClickListener
import ch.zenrizo.joe.fragments.cockpit.model.OnStartStatistic
import ch.zenrizo.joe.helpers.getStringByKey
import allatro.src.connection.bluetooth.model.StatisticValue

class OnStarAdapter(private var itemClickListener: OnItemClickListener)
    : BaseAdapter<StatisticValue>(listOf(), itemClickListener) {
    class StaticHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<StatisticValue> {

        override fun bind(data: StatisticValue, clickListener: OnItemClickListener?) {
            // The value text is still filled in below, but it stays hidden, keeping its space,
            // unless the statistic is a percentage.
            itemView.findViewById<TextView>(R.id.textViewValue)?.visibility = if (data.isPercent) View.VISIBLE else View.INVISIBLE

            try {
                // If the key has no matching string resource, the exception is caught and the name
                // text is cleared.
                itemView.findViewById<TextView>(R.id.textViewName)?.text = itemView.resources.getString(itemView.resources.getStringByKey(data.key))
            } catch (e: Resources.NotFoundException) {
                itemView.findViewById<TextView>(R.id.textViewName)?.text = ""
                e.printStackTrace()
            }

            itemView.findViewById<TextView>(R.id.textViewValue)?.text = data.valueString
            itemView.findViewById<AppCompatImageView>(R.id.imageView)?.setImageResource(OnStartStatistic.getIcon(data))
            // Tints the icon's background drawable with the statistic's colour. SRC_ATOP keeps the
            // drawable's shape, and a view without a background is skipped.
            itemView.findViewById<AppCompatImageView>(R.id.imageView)?.background?.setColorFilter(ContextCompat.getColor(itemView.context, OnStartStatistic.getColor(data)), PorterDuff.Mode.SRC_ATOP)
            // Only an explicit true shows the button.
            itemView.findViewById<ImageButton>(R.id.imageViewValue)?.visibility = if (data.isClickable == true) View.VISIBLE else View.INVISIBLE

            // The listener is replaced on each bind, so a recycled row reports the value it
            // currently shows.
            itemView.setOnClickListener {
                clickListener?.onItemClicked(data)
            }
        }
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder = OnStarAdapter.StaticHolder(view)
    override fun getLayoutId(position: Int, item: StatisticValue): Int = R.layout.item_cockpit_default_cell
}
