/*
 * Forwards every seek bar progress change to onChangeLambda. On release, it calls onStopLambda
 * with the final progress only if that differs from the value when the touch began.
 */
package ch.zenrizo.joe.fragments.product_preparation

import android.widget.SeekBar

class SeekBarChangeListener (
    val onChangeLambda: (progress: Int) -> Unit,
    val onStopLambda: (progress: Int) -> Unit
): SeekBar.OnSeekBarChangeListener {
    private var progress = -1
    private var oldProgress = -1
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        this.progress = progress
        onChangeLambda(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Starting both values equal means a touch without movement triggers no stop callback.
        oldProgress = seekBar?.progress ?: 0
        progress = oldProgress
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (oldProgress != progress)
            onStopLambda(progress)
    }

}
