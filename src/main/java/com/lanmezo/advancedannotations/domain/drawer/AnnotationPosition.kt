package com.lanmezo.advancedannotations.domain.drawer

/**
 * A point as fractions of the view's width and height, so both sides of a call place it alike.
 */
data class AnnotationPosition(val x: Double, val y: Double)
