/*
 * Extension helpers for a generic edit row: they attach a click handler to the whole row, toggle
 * the selection text and the switch, style the title as a centered header or a plain left-aligned
 * label, and show or hide the value text.
 */
@file:JvmName("FrogMachineSettingsAdapterKt")

package ch.zenrizo.joe.fragments.frog_machine_settings

import android.view.Gravity
import android.view.View

import ch.zenrizo.joe.databinding.ItemGenericEditBinding

fun ItemGenericEditBinding.onClick(lambda: () -> Unit) {
    root.setOnClickListener {
        lambda()
    }
}

fun ItemGenericEditBinding.show(edit: Boolean = true, showSwitch: Boolean = false, title: Boolean = false) {
    this.textViewASESelection.visibility = if (edit) View.VISIBLE else View.GONE
    this.switchASE.visibility = if (showSwitch) View.VISIBLE else View.GONE

    if (title) {
        this.textViewASETitle.setPadding(0,50,0,50)
        this.textViewASETitle.gravity = Gravity.CENTER
    } else {
        this.textViewASETitle.setPadding(0,0,0,0)
        this.textViewASETitle.gravity = Gravity.LEFT
    }
}

/**
 * A null value hides the value text entirely instead of showing it empty.
 */
fun ItemGenericEditBinding.value(value: String?) {
    if (value != null) {
        this.textViewASEValue.visibility = View.VISIBLE
        this.textViewASEValue.text = value
    } else {
        this.textViewASEValue.visibility = View.GONE
    }
}
