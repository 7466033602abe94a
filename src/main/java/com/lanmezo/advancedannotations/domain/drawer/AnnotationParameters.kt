package com.lanmezo.advancedannotations.domain.drawer

/**
 * One change to one annotation, as it travels between the sides: only the fields that change are
 * set. line adds a point to a line; fadeOut (local only) fades the annotation and then calls
 * fadeOutCompletion.
 */
data class AnnotationParameters(
    val senderId: AnnotationSenderId,
    val annotationId: AnnotationId,
    val resourceId: ResourceId? = null,
    val delete: Boolean = false,
    val position: AnnotationPosition? = null,
    val line: AnnotationPosition? = null,
    val scale: AnnotationScale? = null,
    val rotation: AnnotationRotation? = null,
    val color: AnnotationColor? = null,
    val text: TextParameters? = null,
    val fadeOut: Boolean = false,
    val fadeOutCompletion: (() -> Unit)? = null,
)
