/*
 * Binds maintenance items to rows showing a name, an image, a background and an optional progress
 * bar, and reports row taps to a listener. setData replaces the whole list and triggers a full
 * rebind. One shared click listener, created in init, reads the item from the tapped row's tag.
 * onBindViewHolder sets that tag to the row's current item, so a recycled row reports what it
 * shows now.
 */
package ch.zenrizo.joe.fragments.maintenance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.information.InformationRecyclerViewAdapter
import ch.zenrizo.joe.fragments.maintenance.model.Maintenance
import ch.zenrizo.joe.views.CustomProgressBar

/**
 * [RecyclerView.Adapter] that displays a list of [Maintenance] items.
 */
class MaintenanceRecyclerViewAdapter(
        private val mListener: InformationRecyclerViewAdapter.OnListFragmentInteractionListener?,
        private var mValues: List<Maintenance>? = emptyList()) : RecyclerView.Adapter<MaintenanceRecyclerViewAdapter.ViewHolder>() {

    /**
     * Assigned in the init block; the same instance serves every row.
     */
    private val mOnClickListener: View.OnClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.maintenance_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mValues?.let {
            val item: Maintenance = it[position]
            holder.mTextViewMaintenance.text = item.name
            holder.mImageViewMaintenance.setImageResource(item.imageRes)
            holder.maintenanceLayout.background = ContextCompat.getDrawable(holder.mView.context, item.getBackgroundCell())
            holder.mProgressBarMaintenance.progress = item.value
            // GONE rather than INVISIBLE, so rows without a bar give up its space.
            holder.mProgressBarMaintenance.visibility = if (item.isBarVisible()) View.VISIBLE else View.GONE

            with(holder.mView) {
                tag = item
                setOnClickListener(mOnClickListener)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are shown.
        return mValues?.size ?: 0
    }

    fun setData(listOfMaintenance: List<Maintenance>?) {
        // A null list is ignored, so the rows already shown stay in place rather than being
        // cleared.
        if (listOfMaintenance == null)
            return
        mValues = listOfMaintenance
        notifyDataSetChanged()
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val maintenanceLayout: View = mView.findViewById<ConstraintLayout>(R.id.maintenanceLayout)
        val mTextViewMaintenance: TextView = mView.findViewById(R.id.textViewMaintenance)
        val mProgressBarMaintenance: CustomProgressBar = mView.findViewById(R.id.progressBarMaintenance)
        val mImageViewMaintenance : ImageView = mView.findViewById(R.id.imageViewMaintenance)
    }

    init {
        // When mListener is null, taps are ignored.
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as Maintenance
            // Notify the listener that an item has been selected.
            mListener?.onListFragmentInteraction(item)
        }
    }
}
