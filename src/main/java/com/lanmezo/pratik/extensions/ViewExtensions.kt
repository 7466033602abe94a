package com.lanmezo.pratik.extensions

import android.view.View
import com.lanmezo.pratik.KeyEvent
import android.view.KeyEvent as AndroidKeyEvent

/** The view takes focus and runs the listener of a key when it is released; other keys go on. */
fun View.setOnKeyListeners(listeners: Map<KeyEvent, () -> Unit>) {
    isFocusableInTouchMode = true
    requestFocus()
    setOnKeyListener { _, keyCode, event ->
        val listener = listeners.entries.firstOrNull { it.key.keyCode == keyCode }?.value
        if (listener != null && event.action == AndroidKeyEvent.ACTION_UP) listener()
        listener != null
    }
}
