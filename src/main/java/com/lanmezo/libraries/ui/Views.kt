/*
 * Runs an action on the first layout only, through a listener that removes itself.
 */
package com.lanmezo.libraries.ui

import android.view.View

object Views {
    /** Runs action once, after the view's first layout. */
    fun onFirstLayout(view: View, action: () -> Unit) {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                // The listener is removed before the action runs, so a layout that the action
                // causes won't run it again.
                v.removeOnLayoutChangeListener(this)
                action()
            }
        })
    }
}
