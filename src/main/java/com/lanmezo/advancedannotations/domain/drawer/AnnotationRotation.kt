package com.lanmezo.advancedannotations.domain.drawer

/** Whole degrees. */
data class AnnotationRotation(val value: Int)
