/*
 * Draws a polyline annotation as a white outline under a coloured stroke, on a DrawableView added
 * over the host view. The path starts at the constructor position and grows through add, and the
 * added points are also kept in a list so reloadLayout can rebuild the path from them with
 * xFor/yFor. set(position) moves no points; it stores an offset from the start position that
 * onDraw applies as a canvas translation scaled by the view's width and height. Colour, position
 * and new points only mark the annotation, so the redraw waits for invalidate. fadeOut lowers the
 * alpha of both paints to zero.
 */
package com.lanmezo.advancedannotations.domain.drawer.annotation

import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanmezo.advancedannotations.R
import com.lanmezo.advancedannotations.domain.drawer.AnnotationColor
import com.lanmezo.advancedannotations.domain.drawer.AnnotationPosition
import com.lanmezo.advancedannotations.domain.drawer.DrawableView
import com.lanmezo.advancedannotations.domain.drawer.toColor
import com.lanmezo.advancedannotations.domain.drawer.xFor
import com.lanmezo.advancedannotations.domain.drawer.yFor
import com.lanmezo.libraries.ui.applyConstraints
import com.lanmezo.libraries.ui.layoutOver

internal class LineAnnotation(
    view: ViewGroup,
    private val position: AnnotationPosition,
    color: AnnotationColor
) : Annotation(view), SetPosition, SetColor, AddPosition {
    /**
     * Holds only the added points; the start point stays in position.
     */
    private val positions: MutableList<AnnotationPosition> = mutableListOf()
    /**
     * Multiplied by view.width or view.height in onDraw, so an offset of 0.1 in a 1000 px wide
     * view shifts the drawing 100 px.
     */
    private var offsetX: Double = 0.0
    private var offsetY: Double = 0.0

    private val strokeWidth = getDimension(R.dimen.path_stroke_width)
    private val outlineWidth = getDimension(R.dimen.path_outline_width)
    private val cornerRadius = getDimension(R.dimen.path_radius_effect)

    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        style = Paint.Style.STROKE
        // The outline is wider by outlineWidth so it shows as a white border around the stroke
        // drawn on top of it.
        strokeWidth = this@LineAnnotation.strokeWidth + outlineWidth
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        pathEffect = CornerPathEffect(cornerRadius)
    }
    private var stroke = getStroke(color)
    private val path = Path()

    /**
     * Both paints get the same alpha so the outline fades with the stroke, and the redraw is
     * immediate rather than deferred to invalidate.
     */
    override fun applyAnimationValue(value: Int) {
        outline.alpha = value
        stroke.alpha = value
        updateLayout()
    }

    /**
     * Declared after positions, the paints and path, because the also block reads stroke.alpha and
     * calls startAtPosition, which need those properties already initialised.
     */
    private val content = DrawableView(view.context).apply {
        onDraw = {
            it.translate((offsetX * view.width).toFloat(), (offsetY * view.height).toFloat())
            it.drawPath(path, outline)
            it.drawPath(path, stroke)
        }
    }.also { new ->
        initialAnimationValue = stroke.alpha
        // The fade runs from the stroke's alpha at construction down to fully transparent.
        targetAnimationValue = 0
        view.addView(new)
        (view as? ConstraintLayout)?.applyConstraints { layoutOver(new) }
        startAtPosition(position)
    }

    override fun delete() {
        (content.parent as? ViewGroup)?.removeView(content)
    }

    override fun moveToFront() = content.bringToFront()

    override fun reloadLayout() {
        // Rebuilt from scratch, so the path matches the stored points; the offset is applied
        // separately at draw time.
        path.reset()
        path.moveTo(position.xFor(view), position.yFor(view))

        positions.forEach { current ->
            path.lineTo(current.xFor(view), current.yFor(view))
        }

        updateLayout()
    }

    override fun updateLayout() = content.invalidate()

    override fun set(color: AnnotationColor) {
        stroke = getStroke(color)
        needsUpdate()
    }

    override fun set(position: AnnotationPosition) {
        // Relative to the original start rather than cumulative: start x 0.2 and new x 0.5 give
        // offsetX 0.3.
        offsetX = position.x - this.position.x
        offsetY = position.y - this.position.y
        needsUpdate()
    }

    private fun startAtPosition(position: AnnotationPosition) {
        // Called only from construction, where the list is still empty.
        positions.clear()
        path.moveTo(position.xFor(view), position.yFor(view))
    }

    private fun addPosition(position: AnnotationPosition) {
        // Stored for later rebuilds by reloadLayout and appended to the live path so it can be
        // drawn without a rebuild.
        positions += position
        path.lineTo(position.xFor(view), position.yFor(view))
    }

    private fun getStroke(annotationColor: AnnotationColor) =
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            color = annotationColor.toColor()
            style = Paint.Style.STROKE
            strokeWidth = this@LineAnnotation.strokeWidth
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            pathEffect = CornerPathEffect(cornerRadius)
        }

    override fun add(position: AnnotationPosition) {
        addPosition(position)
        needsUpdate()
    }
}
