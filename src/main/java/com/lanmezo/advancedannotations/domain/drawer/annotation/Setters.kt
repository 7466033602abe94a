/*
 * Setter interfaces, one for each kind of change field. An annotation implements the ones it
 * supports. AddPosition appends a point rather than replacing one, so each line change grows the
 * line by one point.
 */
package com.lanmezo.advancedannotations.domain.drawer.annotation

import com.lanmezo.advancedannotations.domain.drawer.AnnotationColor
import com.lanmezo.advancedannotations.domain.drawer.AnnotationPosition
import com.lanmezo.advancedannotations.domain.drawer.AnnotationRotation
import com.lanmezo.advancedannotations.domain.drawer.AnnotationScale
import com.lanmezo.advancedannotations.domain.drawer.TextParameters
import com.lanmezo.advancedannotations.domain.settings.Setting

/** What an annotation lets a change set; the drawer applies each field of a change through them. */
internal interface SetPosition {
    fun set(position: AnnotationPosition)
}

internal interface SetColor {
    fun set(color: AnnotationColor)
}

internal interface SetScale {
    fun set(scale: AnnotationScale)
}

internal interface SetRotation {
    fun set(rotation: AnnotationRotation)
}

/**
 * Replaces the drop's frames, hot point, size and period when a change carries a resource id.
 */
internal interface SetSetting {
    fun set(setting: Setting)
}

internal interface SetText {
    fun set(text: TextParameters)
}

internal interface AddPosition {
    fun add(position: AnnotationPosition)
}
