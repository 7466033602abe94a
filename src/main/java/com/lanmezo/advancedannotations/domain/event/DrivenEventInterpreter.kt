/*
 * Builds the AnnotationCommand values for each driven gesture (pointer, drop, line), plus deletion
 * and fade-out. A drop goes through three calls in order: createDrivenDrop places it at the touch
 * point with scale 0. moveDrivenDrop recomputes rotation and scale from the vector between the
 * first touch and the current finger position. completeDrivenDrop either deletes the drop or sends
 * its final parameters. The private helpers computeScale and computeRotation turn that vector,
 * measured in the view's coordinates via xFor/yFor, into a scale and an angle.
 */
package com.lanmezo.advancedannotations.domain.event

import android.view.ViewGroup

import com.lanmezo.advancedannotations.domain.drawer.AnnotationCommand
import com.lanmezo.advancedannotations.domain.drawer.AnnotationId
import com.lanmezo.advancedannotations.domain.drawer.AnnotationParameters
import com.lanmezo.advancedannotations.domain.drawer.AnnotationPosition
import com.lanmezo.advancedannotations.domain.drawer.AnnotationRotation
import com.lanmezo.advancedannotations.domain.drawer.AnnotationScale
import com.lanmezo.advancedannotations.domain.drawer.AnnotationSenderId
import com.lanmezo.advancedannotations.domain.drawer.xFor
import com.lanmezo.advancedannotations.domain.drawer.yFor
import com.lanmezo.advancedannotations.domain.drawingmode.DrawingModeSelector.ModeConfiguration
import com.lanmezo.advancedannotations.domain.settings.Setting

import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * The pointer always uses AnnotationId.Specific(0), so every create or move from this sender
 * refers to that one annotation id.
 */
fun createDrivenPointer(localSenderId: AnnotationSenderId,
                        position: AnnotationPosition,
                        mode: ModeConfiguration.DrivenPointer): AnnotationCommand
        = AnnotationCommand(
        true,
        false,
        AnnotationParameters(
                localSenderId,
                annotationId = AnnotationId.Specific(0),
                resourceId = mode.resourceId,
                position = position,
                scale = mode.scale,
                color = mode.color))

/**
 * Carries only the position, leaving resource, scale and color unset on each move; the pointer's
 * look is set only by createDrivenPointer.
 */
fun moveDrivenPointer(localSenderId: AnnotationSenderId,
                      position: AnnotationPosition): AnnotationCommand
        = AnnotationCommand(
        true,
        false,
        AnnotationParameters(
                localSenderId,
                annotationId = AnnotationId.Specific(0),
                position = position))

/**
 * Starts at AnnotationScale(0); the size grows only once moveDrivenDrop measures a drag away from
 * this point.
 */
fun createDrivenDrop(localSenderId: AnnotationSenderId,
                     annotationId: AnnotationId.Specific,
                     position: AnnotationPosition,
                     mode: ModeConfiguration.DrivenDrop): AnnotationCommand
        = AnnotationCommand(
        false,
        true,
        AnnotationParameters(
                localSenderId,
                annotationId = annotationId,
                resourceId = mode.resourceId,
                position = position,
                scale = AnnotationScale(0),
                color = mode.color))

/**
 * Position is not set, so the drop stays anchored where it was created. With a null
 * initialPosition, rotation and scale are both null.
 */
fun moveDrivenDrop(localSenderId: AnnotationSenderId,
                   annotationId: AnnotationId.Specific,
                   initialPosition: AnnotationPosition?,
                   position: AnnotationPosition,
                   mode: ModeConfiguration.DrivenDrop,
                   setting: Setting,
                   view: ViewGroup): AnnotationCommand
        = AnnotationCommand(
        false,
        true,
        AnnotationParameters(
                localSenderId,
                annotationId = annotationId,
                resourceId = mode.resourceId,
                rotation = initialPosition?.let { computeRotation(view, it, position) },
                scale = initialPosition?.let { computeScale(view, it, position, setting) },
                color = mode.color))

/**
 * Finishes a drop. Without an initialPosition the scale falls back to AnnotationScale(100) and the
 * drop is kept.
 */
fun completeDrivenDrop(localSenderId: AnnotationSenderId,
                       annotationId: AnnotationId.Specific,
                       initialPosition: AnnotationPosition?,
                       position: AnnotationPosition,
                       mode: ModeConfiguration.DrivenDrop,
                       setting: Setting,
                       view: ViewGroup): AnnotationCommand {
    val scale = initialPosition?.let { computeScale(view, it, position, setting) } ?: AnnotationScale(100)
    // A drag that yields a zero scale removes the drop instead of leaving an empty annotation;
    // delete is called with false as its transmit flag.
    return if (scale.isZero) {
        delete(
                localSenderId,
                annotationId,
                false)
    } else {
        // Rotation is computed only on the path that keeps the drop, and the final position is the
        // anchor, initialPosition, not the release point.
        val rotation = initialPosition?.let { computeRotation(view, it, position) }
        AnnotationCommand(
                true,
                true,
                AnnotationParameters(
                        localSenderId,
                        annotationId = annotationId,
                        resourceId = mode.resourceId,
                        position = initialPosition,
                        rotation = rotation,
                        scale = scale,
                        color = mode.color))
    }
}

/**
 * Sends the point in the line field rather than in position, with the mode's color.
 */
fun createDrivenLine(localSenderId: AnnotationSenderId,
                     annotationId: AnnotationId.Specific,
                     position: AnnotationPosition,
                     mode: ModeConfiguration.DrivenDraw): AnnotationCommand
        = AnnotationCommand(
        true,
        true,
        AnnotationParameters(
                localSenderId,
                annotationId = annotationId,
                color = mode.color,
                line = position))

/**
 * Built the same way as createDrivenLine; each further finger position is sent as one more line
 * point under the same annotation id.
 */
fun addDrivenLinePosition(localSenderId: AnnotationSenderId,
                          annotationId: AnnotationId.Specific,
                          position: AnnotationPosition,
                          mode: ModeConfiguration.DrivenDraw): AnnotationCommand
        = AnnotationCommand(
        true,
        true,
        AnnotationParameters(
                localSenderId,
                annotationId = annotationId,
                color = mode.color,
                line = position))

/**
 * The caller chooses the first flag through transmit. Every other field stays unset, because
 * serialize writes only "D" after the ids for a delete.
 */
fun delete(localSenderId: AnnotationSenderId,
           annotationId: AnnotationId,
           transmit: Boolean): AnnotationCommand
        = AnnotationCommand(
        transmit,
        true,
        AnnotationParameters(
                localSenderId,
                annotationId = annotationId,
                delete = true))

/**
 * Wraps completion so it is invoked with this command's annotationId.
 */
fun fadeOut(localSenderId: AnnotationSenderId,
            annotationId: AnnotationId,
            completion: (AnnotationId) -> Unit): AnnotationCommand
        = AnnotationCommand(
        false,
        true,
        AnnotationParameters(
                localSenderId,
                annotationId = annotationId,
                fadeOut = true,
                fadeOutCompletion = { completion.invoke(annotationId) }))

/**
 * The scale ratio is the drag length in view units over setting.width * (1 - hotPointX), and it is
 * handed to AnnotationScale.fromView. Example: dx 30, dy 40 gives a length of 50; with width 200
 * and hotPointX 0.5 the divisor is 100, so the ratio is 0.5.
 */
private fun computeScale(view: ViewGroup, source: AnnotationPosition, dest: AnnotationPosition, setting: Setting)
        = AnnotationScale.fromView(view,
        (Math.sqrt((dest.xFor(view) - source.xFor(view)).toDouble().pow(2.0) + (dest.yFor(view) - source.yFor(view)).toDouble().pow(2.0)) /
                (setting.width * (1.0f - setting.hotPointX))).toFloat())

/**
 * atan2(dy, dx) in degrees, rounded to an Int, falls in -180..180. Example: dx 0, dy 10 gives 90;
 * dx 0, dy -10 gives -90.
 */
private fun computeRotation(view: ViewGroup, source: AnnotationPosition, dest: AnnotationPosition)
        = AnnotationRotation(
        Math.toDegrees(atan2((dest.yFor(view) - source.yFor(view)).toDouble(), (dest.xFor(view) - source.xFor(view)).toDouble())).roundToInt())
