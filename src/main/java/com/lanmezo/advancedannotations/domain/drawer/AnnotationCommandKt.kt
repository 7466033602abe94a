/*
 * Turns relative annotation positions, sizes and colours into view pixels and Android colour ints,
 * scaling by the larger view side over 640.
 */
package com.lanmezo.advancedannotations.domain.drawer

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * x is a fraction of the width, so 0.5 on a 1000px-wide view gives 500f.
 */
fun AnnotationPosition.xFor(view: View) = (x * view.width).toFloat()

fun AnnotationPosition.yFor(view: View) = (y * view.height).toFloat()

fun AnnotationPosition.distanceWith(position: AnnotationPosition, view: ViewGroup): Double {
    val xDistance = (xFor(view) - position.xFor(view)).toDouble().pow(2)
    val yDistance = (yFor(view) - position.yFor(view)).toDouble().pow(2)
    return sqrt(xDistance + yDistance)
}

/**
 * A 1280x720 view gives a scale of 2.0, so 10f.forView gives 20f and 20.fromView gives 10.
 */
private fun fromViewScale(view: View): Float = view.run { maxOf(width, height) } / 640f

fun Float.forView(view: View) = times(fromViewScale(view))

fun Int.forView(view: View) = times(fromViewScale(view)).roundToInt()

fun Int.fromView(view: View) = div(fromViewScale(view)).roundToInt()

/**
 * A null scale falls back to the plain view scale.
 */
fun AnnotationScale?.forView(view: View) = this?.valueForView(view) ?: fromViewScale(view)

// Light stroke for dark colours, dark stroke for light ones, based on relative luminance.
fun AnnotationColor.getStroke() =
    value.toInt(16)
        .let { ((it shr 16 and 0xff) * 2126) + ((it shr 8 and 0xff) * 7152) + ((it and 0xff) * 722) < 1_280_000 }
        .let { if (it) "F0F0F0" else "101010" }
        .let { AnnotationColor(it) }

/**
 * The value must be bare hex digits, as here and in getStroke; for "FF0000", 255*2126 is below
 * 1_280_000, so the stroke is F0F0F0.
 */
fun AnnotationColor.toColor() = Color.parseColor("#$value")
