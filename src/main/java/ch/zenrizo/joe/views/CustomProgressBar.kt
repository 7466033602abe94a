/*
 * A progress bar that swaps its drawable to a red one at 80 or more and a white one below.
 */
package ch.zenrizo.joe.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import ch.zenrizo.joe.R

class CustomProgressBar : ProgressBar {

    constructor(context: Context, attributeSet: AttributeSet): super(context,attributeSet)

    override fun setProgress(progress: Int) {
        // The threshold tests the argument, not the clamped stored progress.
        super.setProgress(progress)
        if (progress >= 80) {
            progressDrawable =
                resources.getDrawable(R.drawable.progressbar_red, null)
        } else {
            progressDrawable =
                resources.getDrawable(R.drawable.progressbar_white, null)

        }
    }
}
