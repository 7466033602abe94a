/*
 * Bundles annotation parameters with transmittable and displayed flags.
 */
package com.lanmezo.advancedannotations.domain.drawer

data class AnnotationCommand(
    val transmittable: Boolean,
    val displayed: Boolean,
    val parameters: AnnotationParameters,
)
