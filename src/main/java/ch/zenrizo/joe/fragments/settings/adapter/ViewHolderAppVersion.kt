package ch.zenrizo.joe.fragments.settings.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R

/**
 * One row of the app version list: the entry's title and its value; the row has no arrow.
 */
class ViewHolderAppVersion(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(titleResId: Int, value: String) {
        itemView.findViewById<TextView>(R.id.textViewASETitle)?.text = itemView.context.getString(titleResId)
        itemView.findViewById<ImageView>(R.id.imageViewASE)?.visibility = View.GONE
        itemView.findViewById<TextView>(R.id.textViewASESelection)?.apply {
            text = value
            visibility = View.VISIBLE
        }
    }
}
