/*
 * Runs a block once, after the view's first layout with nonzero width and height.
 */
package ch.zenrizo.joe.utils.extensions

import android.view.View
import android.view.ViewTreeObserver

fun View.afterMeasured(f: View.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredHeight > 0 && measuredWidth > 0) {
                // Removing first keeps later layouts from running f again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}
