package ch.zenrizo.joe.fragments.connection.mymachine

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe to delete on the saved-machines list: a row swiped left or right hands its frog to
 * MyMachineFragment.onDelete. Rows are not moved by dragging.
 */
class ItemTouchCallback(private val fragment: MyMachineFragment) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        val items = fragment.mSavedMachineAdapter.currentList
        if (position in items.indices) {
            fragment.onDelete(items[position].first)
        }
    }
}
