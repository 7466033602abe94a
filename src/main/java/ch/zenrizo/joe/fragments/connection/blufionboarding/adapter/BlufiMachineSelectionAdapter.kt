package ch.zenrizo.joe.fragments.connection.blufionboarding.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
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
    /**
     * Holds device addresses so that a device reported again is not added twice.
     */
    private var coffeeMachineSet = mutableSetOf<String>() // check if bluetooth device is already in array

    /**
     * These three states hold the values of the last machine added. A view holder copies them
     * once, when it is created, not per position. A recycled holder keeps the values from its
     * creation.
     */
    private var coffeeMachineIconState: MutableState<String?> = mutableStateOf<String?>(null)
    private var articleNumberState: MutableState<String?> = mutableStateOf<String?>(null)
    private var machineNameState: MutableState<String?> = mutableStateOf<String?>(null)

    companion object {
        const val TAG = "BlufiMachineSelectionAdapter"
    }

    class BlufiMachineSelectionViewHolder(
        view: ItemConnectionTypeItemBinding,
        val coffeeImageFile: String?,
        val articleNumber: String?,
        val machineName: String?,
        val context: Context
    )
        : RecyclerView.ViewHolder(view.root) {

        val binding: ItemConnectionTypeItemBinding = view

        fun bind(blufiFrog: IBluetoothDevice?, onBlufiFrogClickAction: (IBluetoothDevice, String?) -> Unit) {
            // A null device leaves the views as they were.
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

        fun parseMachineInfo(data: ByteArray?) {
            // Needs at least two bytes. Only the first two are combined into the id, and any
            // further bytes are ignored.
            if(data != null && data.size >= 2) {
                val idMaskFrog = ByteOperations.getIntFromTwoBytes(data[0], data[1])
                val coffeeMachineName = CoffeeMachineGenerator.buildCoffeeMachineNameFromFrog(idMaskFrog)
                // Falls back to the unknown-name text when no name can be built from the id.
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
            ), coffeeMachineIconState.value, articleNumberState.value, machineNameState.value, context
        )
    }

    override fun onBindViewHolder(holder: BlufiMachineSelectionViewHolder, position: Int) {
        holder.bind(
            coffeeMachineList[position], onBlufiFrogClickAction
        )
    }

    fun addMachine(frog: IBluetoothDevice, machineName: String?, coffeeImageFile: String?, articleNumber: String?) {
        val address = frog.address
        // Only an address not seen before updates the states and inserts a row. Duplicates are
        // ignored without notifying.
        if(coffeeMachineSet.add(address)) {
            // The states are set before the insert, so a holder created for this row picks them
            // up.
            coffeeMachineIconState.value = coffeeImageFile
            articleNumberState.value = articleNumber
            machineNameState.value = machineName
            coffeeMachineList.add(frog)
            notifyItemInserted(coffeeMachineList.size - 1)
        }
    }

    override fun getItemCount(): Int {
        return coffeeMachineList.size
    }

    fun resetData() {
        // Only the collections are cleared. The icon, article number and name states keep their
        // last values.
        coffeeMachineSet = mutableSetOf()
        coffeeMachineList = mutableListOf()
        notifyDataSetChanged()
    }

}
