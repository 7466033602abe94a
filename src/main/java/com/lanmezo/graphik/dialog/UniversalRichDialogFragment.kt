package com.lanmezo.graphik.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A dialog with a title, a message and up to three actions (positive, negative, neutral in the
 * order given); an action that dismisses closes the dialog after it ran.
 */
class UniversalRichDialogFragment(
    private val title: String? = null,
    private val message: String? = null,
    private val actions: Array<Action> = emptyArray(),
) : DialogFragment() {

    class Action(val label: String, val dismiss: Boolean, val onClick: () -> Unit)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy that the system rebuilds (a rotation, a restored process) has none of its texts
        // and actions, so it closes; after a rotation its host shows the whole dialog again.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
        actions.getOrNull(0)?.let { builder.setPositiveButton(it.label, null) }
        actions.getOrNull(1)?.let { builder.setNegativeButton(it.label, null) }
        actions.getOrNull(2)?.let { builder.setNeutralButton(it.label, null) }
        val dialog = builder.create()
        dialog.setOnShowListener {
            listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
                .zip(actions)
                .forEach { (button, action) ->
                    dialog.getButton(button).setOnClickListener {
                        action.onClick()
                        if (action.dismiss) dismiss()
                    }
                }
        }
        return dialog
    }
}
