package com.lanmezo.universal.internal.util

import android.view.View
import android.view.ViewGroup

object Views {
    /**
     * Places the overlay exactly over the view (same size, same place on screen), so that what is
     * drawn in the overlay lines up with the view.
     */
    fun layoutOver(overlay: ViewGroup, view: View) {
        val params = overlay.layoutParams ?: return
        if (params.width != view.width || params.height != view.height) {
            params.width = view.width
            params.height = view.height
            overlay.layoutParams = params
        }
        val parent = overlay.parent as? View ?: return
        val viewLocation = IntArray(2).also { view.getLocationInWindow(it) }
        val parentLocation = IntArray(2).also { parent.getLocationInWindow(it) }
        overlay.x = (viewLocation[0] - parentLocation[0]).toFloat()
        overlay.y = (viewLocation[1] - parentLocation[1]).toFloat()
    }
}
