/*
 * Lists discovered machines, one frog per row, with a single view type. Each bind builds a
 * MachineViewHolderHelper, which fills the row's texts and then its connection button, marking the
 * row as not saved. Rows are removed by submitting a shortened copy of the current list.
 */
package ch.zenrizo.joe.fragments.connection.mymachine

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import ch.zenrizo.joe.base.BaseAdapter
import ch.zenrizo.joe.databinding.ItemConnectionTypeItemBinding

import allatro.src.connection.common.Frog

import kotlinx.coroutines.CoroutineScope

class DiscoveredMachineFragmentAdapter(val context: Context,
                                       val callback: CoffeeMachineSelectionCallback,
                                       val coroutineScope: CoroutineScope) : BaseAdapter<Frog>(context){

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Frog> {
        // The binding is inflated from the parent's context and is not attached to the parent at
        // this point, since the recycler attaches rows itself.
        val itemBinding =
            ItemConnectionTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MachineViewHolder(itemBinding, callback, context)
    }

    /**
     * Every row uses the same layout, so the view type is always 0.
     */
    override fun getViewType(position: Int): Int = 0

    // The rows the adapter shows: the list last submitted to it.
    private val coffeeMachineList: List<Frog> get() = currentList

    class MachineViewHolder(val binding: ItemConnectionTypeItemBinding,
                            val callback: CoffeeMachineSelectionCallback,
                            val context: Context) :
        BaseViewHolder<Frog>(binding.root) {
        /**
         * A new helper is made on each bind, so no state carries over between items. A null item
         * leaves the row's previous content in place.
         */
        override fun bind(item: Frog?) {
            val helper = MachineViewHolderHelper(binding, callback, context)
            item?.apply {
                // Details must be set before the connection state, because the state's
                // accessibility texts read the name that this call writes.
                helper.setMachineDetails(
                    this.coffeeMachine.customName,
                    this.coffeeMachine.articleNumber.toString(),
                    this.coffeeMachine.name
                )
                helper.setMachineConnectionState(this, false)
            }
        }
    }

    /**
     * A frog that is not in the list gives -1, and the list is left unchanged.
     */
    fun removeMachine(frog: Frog) {
        val position = getIndexFromFrog(frog)
        if (position >= 0) {
            // The shown list less that entry is submitted; its difference notifies the removed row.
            submitList(coffeeMachineList.toMutableList().apply { removeAt(position) })
        }
    }

    /**
     * Returns the first index whose entry equals the key, or -1 if none does; with duplicates only
     * the first is found.
     */
    private fun getIndexFromFrog(key: Frog): Int {
        coffeeMachineList.forEachIndexed { index, onEntry ->
            if (onEntry == key)
                return index
        }
        return -1
    }
}
