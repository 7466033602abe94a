package com.lanmezo.advancedannotations.domain.drawer

import android.view.View
import kotlin.math.roundToInt

/**
 * A size in percent of the annotation's own size on a 640-unit view (100 is full size), so it
 * means the same on views of any size.
 */
data class AnnotationScale(val value: Int) {

    val isHundred get() = value == 100

    val isZero get() = value == 0

    fun getPercentString() = value.toString()

    fun valueForView(view: View) = (value / 100f).forView(view)

    /** Text size in pixels: ten units per step. */
    fun textScaleForView(view: View) = (value * TEXT_UNIT).forView(view)

    companion object {
        private const val TEXT_UNIT = 10f

        /** The scale whose valueForView on this view is the given factor. */
        fun fromView(view: View, factor: Float) = AnnotationScale((factor / 1f.forView(view) * 100).roundToInt())
    }
}
