/*
 * Draws a round pointer marker on a DrawableView layered over the host view: a white outline, a
 * translucent fill and a coloured ring. The position is stored and converted with xFor/yFor on
 * every draw, so moving the marker needs only a redraw, and reloadLayout just invalidates. A
 * colour change rebuilds both the stroke and the fill, because the fill is copied from the stroke.
 * Changes only mark the annotation, and invalidate triggers the redraw. Neither animation value is
 * set here, so both stay zero and fadeOut completes at once.
 */
package com.lanmezo.advancedannotations.domain.drawer.annotation

import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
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

internal class PointerAnnotation(
    view: ViewGroup,
    private var position: AnnotationPosition,
    color: AnnotationColor
) : Annotation(view), SetPosition, SetColor {
    companion object {
        /**
         * 255 / 5 gives 51, roughly a fifth of full opacity for the fill.
         */
        private const val FILL_OPACITY = 255 / 5
    }

    private val strokeWidth = getDimension(R.dimen.path_stroke_width)
    private val outlineWidth = getDimension(R.dimen.path_outline_width)
    private val cornerRadius = getDimension(R.dimen.path_radius_effect)
    private val pointerRadius = getDimension(R.dimen.pointer_radius)

    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = this@PointerAnnotation.strokeWidth + outlineWidth
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        pathEffect = CornerPathEffect(cornerRadius)
    }
    private var stroke = getStroke(color)
    private var fill = getFill()

    /**
     * Each draw translates the canvas to the pointer's pixel position between save and restore, so
     * the circles are drawn at the origin and the translation does not carry over. The coloured
     * ring uses a radius one pixel smaller than the outline so it sits inside the white border.
     */
    private val content = DrawableView(view.context).apply {
        onDraw = { canvas ->
            canvas.save()
            canvas.translate(this@PointerAnnotation.position.xFor(view), this@PointerAnnotation.position.yFor(view))
            canvas.drawCircle(0F, 0F, pointerRadius, outline)
            canvas.drawCircle(0F, 0F, pointerRadius, fill)
            canvas.drawCircle(0F, 0F, pointerRadius - 1, stroke)
            canvas.restore()
        }
    }.also { new ->
        view.addView(new)
        (view as? ConstraintLayout)?.applyConstraints { layoutOver(new) }
    }

    override fun delete() {
        (content.parent as? ViewGroup)?.removeView(content)
    }

    override fun moveToFront() = content.bringToFront()

    /**
     * The position is already converted to pixels on each draw, so there is no geometry to
     * rebuild.
     */
    override fun reloadLayout() = updateLayout()

    override fun updateLayout() = content.invalidate()

    override fun set(position: AnnotationPosition) {
        this.position = position
        needsUpdate()
    }

    override fun set(color: AnnotationColor) {
        stroke = getStroke(color)
        // Must follow the new stroke, since getFill copies the current stroke paint.
        fill = getFill()
        needsUpdate()
    }

    private fun getStroke(annotationColor: AnnotationColor) =
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            color = annotationColor.toColor()
            style = Paint.Style.STROKE
            strokeWidth = this@PointerAnnotation.strokeWidth
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            pathEffect = CornerPathEffect(cornerRadius)
        }

    private fun getFill() =
        Paint(stroke).apply {
            style = Paint.Style.FILL
            alpha = FILL_OPACITY
        }
}
