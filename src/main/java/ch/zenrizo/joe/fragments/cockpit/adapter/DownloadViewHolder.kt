/*
 * Binds the cockpit download cell: clicking its support button hands the bound data object to the
 * click listener.
 */
package ch.zenrizo.joe.fragments.cockpit.adapter

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.adapters.BaseAdapter

class DownloadViewHolder(view: View) : RecyclerView.ViewHolder(view), BaseAdapter.Binder<Any> {
	
	override fun bind(data : Any, clickListener: BaseAdapter.OnItemClickListener?) {
		// Each bind replaces the button's listener, so a recycled holder reports only its latest
		// data. With a null listener the click does nothing.
		itemView.findViewById<Button>(R.id.buttonSupport)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clickListener?.onItemClicked(data)
            }
        })
	}
}
