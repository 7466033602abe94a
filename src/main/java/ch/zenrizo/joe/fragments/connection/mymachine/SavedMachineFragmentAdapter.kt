/*
 * Lists the user's saved machines, each row a pair of a frog (possibly null) and its stored entry.
 * With a frog that has a coffee machine, the row takes its texts from that machine. Otherwise it
 * uses the stored custom name and article number and derives the model name from that number. In
 * both cases the connection button is then bound with the row marked as saved. updateFrogState
 * rebinds a row so that it shows the frog's current state.
 */
package ch.zenrizo.joe.fragments.connection.mymachine

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import ch.zenrizo.joe.R
import ch.zenrizo.joe.base.BaseAdapter
import ch.zenrizo.joe.databinding.ItemConnectionTypeItemBinding
import ch.zenrizo.joe.room.UserCoffeeMachine

import allatro.src.connection.CoffeeMachineGenerator
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.common.Frog

import kotlinx.coroutines.CoroutineScope

class SavedMachineFragmentAdapter(val context: Context,
                                  val callback: CoffeeMachineSelectionCallback,
                                  val coroutineScope: CoroutineScope) :
    BaseAdapter<Pair<Frog?, UserCoffeeMachine>>(context) {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Pair<Frog?, UserCoffeeMachine>> {
        val itemBinding =
            ItemConnectionTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MachineViewHolder(itemBinding, callback, context)
    }

    class MachineViewHolder(
        val binding: ItemConnectionTypeItemBinding,
        val callback: CoffeeMachineSelectionCallback,
        val context: Context
    ) : BaseViewHolder<Pair<Frog?, UserCoffeeMachine>>(binding.root) {
        override fun bind(
            item: Pair<Frog?, UserCoffeeMachine>?
        ) {
            val helper = MachineViewHolderHelper(binding, callback, context)
            item?.apply {
                // The stored entry is used when there is no frog or the frog has no coffee
                // machine.
                this.first?.coffeeMachine?.let { cm ->
                    // Bluetooth machines take their custom name from the saved entry
                    if (item.first is BlueFrog) {
                        // This writes into the frog's own coffee machine object, so the stored
                        // name, or "" when it is null, stays on the frog after binding.
                        cm.customName = this.second.customName ?: ""
                    }
                    helper.setMachineDetails(
                        cm.customName,
                        cm.articleNumber.toString(),
                        cm.name
                    )
                } ?: run {
                    var originalName: String? = null

                    this.second.apply {
                        try {
                            // The article number is stored as text; for example "123" is passed as
                            // 123 to CoffeeMachineGenerator to build the model name.
                            this.articleNumber?.let { articleNr -> originalName = CoffeeMachineGenerator.buildCoffeeMachineNameFromFrog(articleNr.toInt()) }
                        } catch(ex: NumberFormatException){
                            // model name stays unknown for a non-numeric article number
                        }
                        helper.setMachineDetails(this.customName, this.articleNumber, originalName)
                    }
                }
                binding.ivCoffeeMachine.setImageResource(R.drawable.machine_status_red_sm)
                // A null frog hides the connect button, so stored machines with no frog cannot be
                // connected from the row.
                helper.setMachineConnectionState(this.first, true)
            }

        }

    }
    /**
     * Compares only the frog half of each pair; a null key matches the first row that has no frog.
     */
    private fun getIndexFromFrog(key: Frog?): Int {
        currentList.forEachIndexed { index, onEntry ->
            if (onEntry.first == key)
                return index
        }
        return -1
    }

    override fun getViewType(position: Int): Int = 0

    /**
     * Redraws just the matching row; the list itself is not changed, and a frog that is not in the
     * list is ignored.
     */
    fun updateFrogState(frog: Frog) {
        val position = getIndexFromFrog(frog)
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

}
