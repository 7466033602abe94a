/*
 * Base class for annotations drawn inside a host ViewGroup, giving subclasses a delayed, stepwise
 * fade and a deferred redraw flag. fadeOut waits, then moves a private current value from
 * initialAnimationValue toward targetAnimationValue on the main looper, passing each value to
 * applyAnimationValue. needsUpdate only marks the annotation, and invalidate runs updateLayout
 * just when marked, then clears the mark.
 */
package com.lanmezo.advancedannotations.domain.drawer.annotation

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.annotation.DimenRes

internal abstract class Annotation(val view: ViewGroup) {
    private var needsUpdate: Boolean = false
    protected var initialAnimationValue = 0
    private var currentValue = 0
    protected var targetAnimationValue = 0

    companion object {
        private const val fadeOutAnimationDelay = 500L
        private const val fadeOutAnimationDuration = 500L
        private const val fadeOutAnimationSteps = 20
    }

    protected open fun applyAnimationValue(value: Int) {}
    abstract fun updateLayout()
    abstract fun reloadLayout()
    abstract fun moveToFront()
    abstract fun delete()

    protected fun getDimension(@DimenRes res: Int) =
        view.context.resources.getDimensionPixelSize(res).toFloat()

    fun fadeOut(completion: () -> Unit) {
        // Nothing to fade, so completion runs at once without the delay.
        if (initialAnimationValue == targetAnimationValue) {
            completion()
            return
        }

        Handler(Looper.getMainLooper()).postDelayed({
            val value = initialAnimationValue
            // Integer division, for example 255 to 0 gives step 12, so about 22 ticks with the
            // last one clamped to 0.
            val step = (value - targetAnimationValue) / fadeOutAnimationSteps
            currentValue = value
            updateAlpha(step, completion)
        }, fadeOutAnimationDelay)
    }

    // Moves the current value one step toward the target per tick until it is reached.
    private fun updateAlpha(step: Int, completion: () -> Unit) {
        // Checked before stepping, so the clamped final value is applied on one tick and
        // completion runs on the next.
        if (step > 0 && currentValue <= targetAnimationValue || step < 0 && currentValue >= targetAnimationValue) {
            completion()
            return
        }

        currentValue -= step

        // Clamp so applyAnimationValue never receives a value past the target.
        if (step > 0 && currentValue < targetAnimationValue || step < 0 && currentValue > targetAnimationValue) {
            currentValue = targetAnimationValue
        }

        applyAnimationValue(currentValue)

        // 500 / 20 gives 25 ms between ticks.
        Handler(Looper.getMainLooper()).postDelayed(
            { updateAlpha(step, completion) },
            fadeOutAnimationDuration / fadeOutAnimationSteps
        )
    }

    fun needsUpdate() {
        needsUpdate = true
    }

    fun invalidate() {
        if (needsUpdate) updateLayout()
        needsUpdate = false
    }
}
