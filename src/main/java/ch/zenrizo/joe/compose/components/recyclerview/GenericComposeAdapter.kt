/*
 * Shows a list in a RecyclerView with one ComposeView per row, and ListAdapter diffs each new list
 * against the old one. A drag rebuilds the list and resubmits it at every step, and the final
 * order is reported once when the drag ends.
 */
package ch.zenrizo.joe.compose.components.recyclerview

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter whose items are drawn by [content] in a ComposeView each. Items are told
 * apart by [getId] (also the stable id); [moveItemTouchHelper], once attached, lets the user drag
 * items into a new order, which is handed to [onMove] when the drag ends.
 */
class GenericComposeAdapter<T : Any>(
    items: List<T>,
    private val getId: (T) -> Int,
    private val isItemTheSame: (T, T) -> Boolean = { old, new -> getId(old) == getId(new) },
    private val onMove: ((List<T>) -> Unit)? = null,
    private val getLayoutParams: ((ViewGroup, Int) -> ViewGroup.LayoutParams)? = null,
    private val content: @Composable (T, Int) -> Unit,
) : ListAdapter<T, GenericComposeAdapter.ComposeViewHolder>(ItemCallback(isItemTheSame)) {

    class ComposeViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    private class ItemCallback<T : Any>(private val same: (T, T) -> Boolean) : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = same(oldItem, newItem)

        /**
         * Contents are compared with ==, so data classes compare by value and other types by
         * identity.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }

    val moveItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
    ) {
        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
        ): Boolean {
            val list = currentList.toMutableList()
            // The item is removed first and then inserted at the target index. Dragging index 0 to
            // 2 in [A, B, C] gives [B, C] and then [B, C, A].
            list.add(target.bindingAdapterPosition, list.removeAt(viewHolder.bindingAdapterPosition))
            submitList(list)
            return true
        }

        // The swipe directions are 0, so this is never needed.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // clearView runs whenever a touch interaction ends, so onMove also fires with an
            // unchanged list when an item is picked up and dropped in place.
            onMove?.invoke(currentList)
        }
    })

    init {
        // Stable ids come from getId, so each item needs its own id.
        setHasStableIds(true)
        submitList(items)
    }

    override fun getItemId(position: Int): Long = getId(getItem(position)).toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComposeViewHolder {
        val view = ComposeView(parent.context)
        view.layoutParams = getLayoutParams?.invoke(parent, viewType)
            ?: RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ComposeViewHolder(view)
    }

    override fun onBindViewHolder(holder: ComposeViewHolder, position: Int) {
        val item = getItem(position)
        // The row is recomposed with the item and the position it had when it was bound.
        holder.composeView.setContent { content(item, position) }
    }
}
