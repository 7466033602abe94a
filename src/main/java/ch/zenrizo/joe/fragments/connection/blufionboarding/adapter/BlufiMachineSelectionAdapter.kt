/*
 * Shows the Bluetooth devices found during setup as a RecyclerView list, one row per unique
 * address, and passes a tap on a row's connect text to the given callback along with that row's
 * icon file. addMachine appends a device and its icon, article number and name to lists that share
 * the same index. onBindViewHolder copies one position's values into a reused holder, then bind
 * draws them. resetData replaces every list and the address set, then redraws the whole list.
 * parseMachineInfo is a separate path that overwrites the name and model text from two leading
 * bytes.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.CoffeeMachineState
import ch.zenrizo.joe.databinding.ItemConnectionTypeItemBinding
import allatro.src.connection.CoffeeMachineGenerator
import allatro.src.connection.bluetooth.interfaces.IBluetoothDevice
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.enums.ConnectionState

class BlufiMachineSelectionAdapter(
    val context: Context,
    private val onBlufiFrogClickAction: (frog: IBluetoothDevice, coffeeMachineImage: String?) -> Unit
) :
    RecyclerView.Adapter<BlufiMachineSelectionAdapter.BlufiMachineSelectionViewHolder>() {

    private var coffeeMachineList = mutableListOf<IBluetoothDevice>()
    private var coffeeMachineSet = mutableSetOf<String>() // check if bluetooth device is already in array

    /**
     * These three lists hold each machine's values, by the same position as coffeeMachineList. A
     * view holder takes them from its row's position each time it is bound.
     */
    private var coffeeMachineIconState = mutableListOf<String?>()
    private var articleNumberState = mutableListOf<String?>()
    private var machineNameState = mutableListOf<String?>()

    companion object {
        const val TAG = "BlufiMachineSelectionAdapter"
    }

    /**
     * The three value fields are var because onCreateViewHolder builds each holder with nulls, and
     * every bind sets them again for the holder's current row.
     */
    class BlufiMachineSelectionViewHolder(
        view: ItemConnectionTypeItemBinding,
        var coffeeImageFile: String?,
        var articleNumber: String?,
        var machineName: String?,
        val context: Context
    )
        : RecyclerView.ViewHolder(view.root) {

        val binding: ItemConnectionTypeItemBinding = view

        /**
         * A null device leaves the row's views as they were. The click lambda reads
         * coffeeImageFile from the holder when the tap happens, not when bind runs.
         */
        fun bind(blufiFrog: IBluetoothDevice?, onBlufiFrogClickAction: (IBluetoothDevice, String?) -> Unit) {
            if(blufiFrog != null) {
                binding.viewCockpit.visibility = View.INVISIBLE
                binding.tvCmName.visibility = View.GONE
                binding.tvConnect.setText(R.string.joe_connection_button_connect)
                binding.tvConnect.setOnClickListener {
                    onBlufiFrogClickAction.invoke(blufiFrog, coffeeImageFile)
                }
                binding.ivCoffeeMachineCompose.setContent {
                    CoffeeMachineState(
                        modifier = Modifier.size(48.dp), connectionState = ConnectionState.DISCONNECTED,
                        coffeeMachineIcon = coffeeImageFile
                    )
                }
                binding.tvCmModelName.text = articleNumber
                binding.tvCmUniqueName.text = machineName
            }
        }

        /**
         * Turns the first two bytes into an id with ByteOperations. Null data, or fewer than two
         * bytes, leaves the texts unchanged. A null generated name falls back to the unknown-name
         * string, and the model text shows the raw id number.
         */
        fun parseMachineInfo(data: ByteArray?) {
            if(data != null && data.size >= 2) {
                val idMaskFrog = ByteOperations.getIntFromTwoBytes(data[0], data[1])
                val coffeeMachineName = CoffeeMachineGenerator.buildCoffeeMachineNameFromFrog(idMaskFrog)
                binding.tvCmUniqueName.text = coffeeMachineName ?: context.getString(R.string.joe_coffeeMachine_name_unknown)
                binding.tvCmModelName.text = "$idMaskFrog"
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BlufiMachineSelectionViewHolder {
        return BlufiMachineSelectionViewHolder(
            ItemConnectionTypeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), null, null, null, context
        )
    }

    /**
     * bind reads the holder's fields, not the lists, so these assignments must come first. Each
     * list needs an entry at this position, and addMachine keeps all of them the same length.
     */
    override fun onBindViewHolder(holder: BlufiMachineSelectionViewHolder, position: Int) {
        holder.coffeeImageFile = coffeeMachineIconState[position]
        holder.articleNumber = articleNumberState[position]
        holder.machineName = machineNameState[position]
        holder.bind(
            coffeeMachineList[position], onBlufiFrogClickAction
        )
    }

    fun addMachine(frog: IBluetoothDevice, machineName: String?, coffeeImageFile: String?, articleNumber: String?) {
        val address = frog.address
        // Only an address not seen before adds its values and inserts a row. Duplicates are
        // ignored without notifying.
        if(coffeeMachineSet.add(address)) {
            // The values are added before the insert, so a holder bound to this row picks them
            // up.
            coffeeMachineIconState.add(coffeeImageFile)
            articleNumberState.add(articleNumber)
            machineNameState.add(machineName)
            coffeeMachineList.add(frog)
            // The new row is the last index, so a third machine inserts at 2.
            notifyItemInserted(coffeeMachineList.size - 1)
        }
    }

    override fun getItemCount(): Int {
        // The device list sets the count, since the three value lists always grow with it.
        return coffeeMachineList.size
    }

    fun resetData() {
        // The icon, article number and name lists are cleared with the machines.
        coffeeMachineSet = mutableSetOf()
        coffeeMachineList = mutableListOf()
        coffeeMachineIconState = mutableListOf()
        articleNumberState = mutableListOf()
        machineNameState = mutableListOf()
        // Every list is swapped out at once and the count drops to zero, so the whole set is
        // redrawn rather than rows removed one by one.
        notifyDataSetChanged()
    }

}
