package ch.zenrizo.joe.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses supply the per-item layout and the holders. Every holder from getViewHolder must
 * implement Binder<T>, because onBindViewHolder casts to it.
 */
abstract class BaseAdapter<T>() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listItems: List<T>? = listOf()
    private var itemClickListener : OnItemClickListener? = null

    constructor(clickListener: OnItemClickListener?) : this() {
        listItems = listOf()
        itemClickListener = clickListener
    }

    constructor(items: List<T>, clickListener: OnItemClickListener?) : this() {
        listItems = items
        itemClickListener = clickListener
        notifyDataSetChanged()
    }

    fun setList(list: List<T>?) {
        listItems = list
        notifyDataSetChanged()
    }

    /**
     * The returned layout id doubles as the view type, and onCreateViewHolder inflates it
     * directly, so it must be a layout resource.
     */
    protected abstract fun getLayoutId(position: Int, item: T): Int

    abstract fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder

    // Inflates the cell layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = getViewHolder(LayoutInflater.from(parent.context).inflate(viewType,parent,false), viewType)

    // Binds each row in the list to a view
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null list binds nothing; getItemCount reports 0 in that case.
        val currentItems = listItems ?: return
        if (position >= currentItems.size) return // skip positions beyond the current list

        // This is an unchecked cast, so a holder that doesn't implement Binder fails here at bind
        // time.
        val safeHolder = holder as Binder<T>
        safeHolder.bind(currentItems[position], itemClickListener)
    }

    // Returns the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int = listItems?.size ?: 0

    // Returns the viewtype id to be able to get the layout id later on
    override fun getItemViewType(position: Int): Int = getLayoutId(position, listItems?.get(position)!!)

    /**
     * This interface is a contract to bind the list object to the view
     */
    interface Binder<T> {
        /**
         * This method is binding the object to the view (base view would be holder.itemView)
         * @param data The object you want to bind to the view
         */
        fun bind(data: T, clickListener: OnItemClickListener? = null)
    }

    interface OnItemClickListener {
        fun onItemClicked(data: Any)
    }
}
