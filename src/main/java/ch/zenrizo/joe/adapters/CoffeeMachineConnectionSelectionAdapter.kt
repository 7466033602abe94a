package ch.zenrizo.joe.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R

import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.wifi.WifiFrog

/**
 * RecyclerView adapter to operate the list of coffee machines and providing callback for item clicks
 */
class CoffeeMachineConnectionSelectionAdapter(
    val context: Context,
    val callback: CoffeeMachineSelectionCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as an ArrayList so addMachine and the click handler can add and remove items in
     * place.
     */
    private var coffeeMachineList: List<Frog> = ArrayList()

    /**
     * Sets or updates the coffee machine list and does not add the connected machine since it is shown in a separate view
     */
    fun setData(coffeeMachineList: List<Frog>) {
        // remove the connected machine from the list since it is shown in a separate view
        val connectedMachine = Connection.frog
        // With a connected machine, a fresh filtered ArrayList is built and the caller's list is
        // left untouched. Otherwise a copy of the caller's list is stored.
        if (connectedMachine != null) {
            this.coffeeMachineList = ArrayList()
            for (m in coffeeMachineList) {
                if (m != connectedMachine) (this.coffeeMachineList as ArrayList<Frog>).add(m)
            }
        } else {
            this.coffeeMachineList = ArrayList(coffeeMachineList)
        }

        notifyDataSetChanged()
    }

    /**
     * Call when a new coffee machine is found and update the adapter.
     */
    fun addMachine(frog: Frog) {
        // The connected machine is never appended, which keeps this in line with the filtering in
        // setData.
        if (frog != Connection.frog) {
            (coffeeMachineList as ArrayList<Frog>).add(frog)
            // The machine was appended, so its position is the last index, e.g. size 4 gives
            // position 3.
            notifyItemInserted(coffeeMachineList.size - 1)
        }
    }

    // we only have one viewtype, the view holder should be able to hold views for every coffeemachine
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CoffeeMachineSelectionConnectionViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_coffee_machine_connection_selection,
                parent,
                false
            )
        )

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val machine = coffeeMachineList[position]

        // This inactive image stays when the machine is neither a BlueFrog nor a WifiFrog.
        var machineImage = R.drawable.bluetooth_machine_inactive
        if (machine is BlueFrog) machineImage = R.drawable.bluetooth
        else if (machine is WifiFrog) machineImage = R.drawable.wifi_cm

        val view = holder.itemView.findViewById<ImageView>(R.id.item_coffee_machine_selection_connection_img)
        if (view != null) {
            view.setImageResource(machineImage)
        }

        // A non-empty custom name takes precedence; an empty one falls back to the machine's name.
        val name = if (machine.coffeeMachine.customName.isNotEmpty())
            machine.coffeeMachine.customName else machine.coffeeMachine.name

        val nameView = holder.itemView.findViewById<TextView>(R.id.item_coffee_machine_selection_connection_txt_name)
        if (nameView != null) {
            nameView.text = name
        }

        val numberText = machine.articleNumber.toString()

        val number = holder.itemView.findViewById<TextView>(R.id.item_coffee_machine_selection_connection_txt_number)
        number.text = numberText


    }

    override fun getItemCount(): Int {
        return coffeeMachineList.size
    }

    inner class CoffeeMachineSelectionConnectionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ConstraintLayout>(R.id.item_coffee_machine_selection_connection_container)
                .setOnClickListener {
                    // adapterPosition is NO_POSITION while an update is pending or the holder is
                    // detached, and such clicks are ignored.
                    val pos = adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        // remove it from the list
                        val machine: Frog = coffeeMachineList[pos]
                        (coffeeMachineList as ArrayList<Frog>).removeAt(pos)
                        // Rows after the removed one shift up, so they are rebound. For example,
                        // removing position 2 of 5 leaves 4 items, and positions 2 onward are
                        // refreshed.
                        notifyItemRemoved(pos)
                        notifyItemRangeChanged(pos, coffeeMachineList.size)

                        // inform parent view (machine list view)
                        callback.onCoffeeMachineSelectedForConnection(machine)
                    }
                }
        }
    }

    /**
     * Contract for notifying the hosting calling object when an item of this list is clicked,
     * in this case only if the clickable container showing the available coffee machine details is clicked
     */
    interface CoffeeMachineSelectionCallback {

        /**
         * Hosting object/class implementing communication to this object should define what is happening
         * when an item from this list is clicked.
         *
         * @param frog Machine identifying the coffee machine represented by the item clicked
         */
        fun onCoffeeMachineSelectedForConnection(frog: Frog)
    }
}
