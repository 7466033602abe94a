package com.lanmezo.advancedannotations.domain.drawingmode

import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI.StandaloneMode
import com.lanmezo.advancedannotations.domain.drawer.AnnotationColor
import com.lanmezo.advancedannotations.domain.drawer.AnnotationScale
import com.lanmezo.advancedannotations.domain.drawer.ResourceId

/**
 * What this side's touches draw: the standalone mode's pointer or lines, in this side's colour.
 */
class DrawingModeSelector(private val color: AnnotationColor) {

    var mode: ModeConfiguration = configurationFor(StandaloneMode.Pointer)
        private set

    fun select(standaloneMode: StandaloneMode) {
        mode = configurationFor(standaloneMode)
    }

    private fun configurationFor(standaloneMode: StandaloneMode) = when (standaloneMode) {
        StandaloneMode.Pointer -> ModeConfiguration.DrivenPointer(null, null, color)
        StandaloneMode.DrawDrop -> ModeConfiguration.DrivenDraw(color)
    }

    sealed class ModeConfiguration {
        /** A pointer that follows the finger; without a resource it is the plain ring. */
        data class DrivenPointer(val resourceId: ResourceId?, val scale: AnnotationScale?, val color: AnnotationColor) : ModeConfiguration()

        /** A picture dropped where the finger goes down, turned and sized by the drag. */
        data class DrivenDrop(val resourceId: ResourceId, val color: AnnotationColor) : ModeConfiguration()

        /** A line along the finger. */
        data class DrivenDraw(val color: AnnotationColor) : ModeConfiguration()
    }
}
