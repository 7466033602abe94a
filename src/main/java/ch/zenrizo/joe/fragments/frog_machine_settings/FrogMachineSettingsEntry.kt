/*
 * Pairs a title string resource id with a function that fills the rest of one edit row.
 */
package ch.zenrizo.joe.fragments.frog_machine_settings

import ch.zenrizo.joe.databinding.ItemGenericEditBinding

data class FrogMachineSettingsEntry (
    val title: Int,
    val bind: (binding: ItemGenericEditBinding) -> Unit
)
