/*
 * Provides an abstract RecyclerView list adapter that handles diffing and row clicks, while
 * subclasses supply the view types and view holders. BaseItemCallback does the diffing. Inflation
 * goes through a LayoutInflater built from the constructor's context and is handed to the
 * subclass's three-argument onCreateViewHolder. Each bound row sends its clicks to one optional
 * listener.
 */
package ch.zenrizo.joe.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T : Any>(private val context: Context) : ListAdapter<T, BaseAdapter.BaseViewHolder<T>>(
    BaseItemCallback<T>()
) {
    private var itemClickListener: ((item: T, position: Int) -> Unit)? = null

    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T?)
    }

    class BaseItemCallback<T : Any> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            // Identity is the toString text, so two items whose string forms match, such as equal
            // data class instances, count as the same row and then only have their contents
            // compared.
            return oldItem.toString() == newItem.toString()
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            // Uses equals, so for a type without an equals override only the same instance counts
            // as unchanged, and the row is rebound.
            return oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The item is captured when the row is bound, but its position and the listener field are read
        // at click time, so a later setOnItemClickListener takes effect without rebinding.
        holder.itemView.setOnClickListener {
            val currentPosition = holder.bindingAdapterPosition
            // NO_POSITION means the holder was detached or its item was removed before the click
            // was handled, so the click is dropped.
            if (currentPosition != RecyclerView.NO_POSITION) {
                itemClickListener?.invoke(item, currentPosition)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<T> {
        val inflater = LayoutInflater.from(context)
        return onCreateViewHolder(inflater, parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return getViewType(position)
    }

    abstract fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<T>

    abstract fun getViewType(position: Int): Int

    fun setOnItemClickListener(listener: ((item: T, position: Int) -> Unit)?) {
        itemClickListener = listener
    }
}
