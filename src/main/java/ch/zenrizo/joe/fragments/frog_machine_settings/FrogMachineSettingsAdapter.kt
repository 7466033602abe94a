/*
 * Shows a fixed list of FrogMachineSettingsEntry items in a RecyclerView, one row per entry, with
 * each row inflated from ItemGenericEditBinding and filled by FrogMachineSettingsViewHolder.bind.
 */
package ch.zenrizo.joe.fragments.frog_machine_settings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.databinding.ItemGenericEditBinding

@StabilityInferred(parameters = 0)
class FrogMachineSettingsAdapter(
    private val entries: List<FrogMachineSettingsEntry>
) :
    RecyclerView.Adapter<FrogMachineSettingsViewHolder>() {

    override fun onBindViewHolder(holder: FrogMachineSettingsViewHolder, position: Int) {
        holder.bind(entries[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrogMachineSettingsViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        val binding: ItemGenericEditBinding =
            ItemGenericEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return FrogMachineSettingsViewHolder(binding)
    }

    override fun getItemCount(): Int = entries.size
}
