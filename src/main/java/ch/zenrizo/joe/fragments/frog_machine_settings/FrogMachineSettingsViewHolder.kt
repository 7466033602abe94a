/*
 * Binds one FrogMachineSettingsEntry to a generic edit row: the title text comes from the entry's
 * resource id, then the entry's own function fills the remaining views.
 */
package ch.zenrizo.joe.fragments.frog_machine_settings

import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.databinding.ItemGenericEditBinding

/**
 * ASE == AppSettingEntry
 */
class FrogMachineSettingsViewHolder(val view: ItemGenericEditBinding) : RecyclerView.ViewHolder(view.root) {

    fun bind(entry: FrogMachineSettingsEntry) {
        this.view.textViewASETitle.text = view.root.context.getString(entry.title)
        entry.bind(view)
    }

}
