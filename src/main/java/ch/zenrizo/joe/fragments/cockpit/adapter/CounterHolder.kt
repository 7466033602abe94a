/*
 * Shows one StatisticValue in the shared default list cell: both image views are hidden, and only
 * the name and value texts are filled.
 */
package ch.zenrizo.joe.fragments.cockpit.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.adapters.BaseAdapter
import ch.zenrizo.joe.helpers.getStringByKey

import allatro.src.connection.bluetooth.model.StatisticValue

class CounterHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BaseAdapter.Binder<StatisticValue> {
	
	override fun bind(data: StatisticValue, clickListener: BaseAdapter.OnItemClickListener?) {
		itemView.findViewById<AppCompatImageView>(R.id.imageView)?.visibility = View.GONE
		itemView.findViewById<ImageButton>(R.id.imageViewValue)?.visibility = View.GONE
		itemView.findViewById<TextView>(R.id.textViewName)?.let {
			// getStringByKey turns the statistic's key into a string resource id, which getString
			// then resolves to the label. Each lookup uses ?., so a view missing from the layout
			// is skipped.
			it.text = itemView.resources.getString(itemView.resources.getStringByKey(data.key))
		}
		itemView.findViewById<TextView>(R.id.textViewValue)?.let {
			it.text = data.valueString
		}
	}
}
