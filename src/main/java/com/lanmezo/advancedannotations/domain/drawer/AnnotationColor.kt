/*
 * Holds a colour as hex digits without a leading '#'.
 */
package com.lanmezo.advancedannotations.domain.drawer

data class AnnotationColor(val value: String)
