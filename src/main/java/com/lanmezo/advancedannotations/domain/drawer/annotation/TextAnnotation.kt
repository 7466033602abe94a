/*
 * Draws a callout over the parent: a dot on the anchor, a line from the anchor to the text centre,
 * and a rounded box behind a TextView. It uses two child views, a full-size DrawableView that
 * paints the shapes from the current fill and the TextView's bounds, and the TextView itself
 * centred on textPosition. Moving the anchor carries the text by the same offset, while new text
 * parameters replace both message and text position. Because the box reads the TextView's
 * placement and size, the TextView is positioned after its first layout and again after a width
 * change, before the shapes are redrawn.
 */
package com.lanmezo.advancedannotations.domain.drawer.annotation

import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import com.lanmezo.advancedannotations.R
import com.lanmezo.advancedannotations.domain.drawer.AnnotationColor
import com.lanmezo.advancedannotations.domain.drawer.AnnotationPosition
import com.lanmezo.advancedannotations.domain.drawer.AnnotationScale
import com.lanmezo.advancedannotations.domain.drawer.DrawableView
import com.lanmezo.advancedannotations.domain.drawer.TextParameters
import com.lanmezo.advancedannotations.domain.drawer.forView
import com.lanmezo.advancedannotations.domain.drawer.getStroke
import com.lanmezo.advancedannotations.domain.drawer.toColor
import com.lanmezo.advancedannotations.domain.drawer.xFor
import com.lanmezo.advancedannotations.domain.drawer.yFor
import com.lanmezo.libraries.ui.Views
import kotlin.math.roundToInt

internal class TextAnnotation(
        view: ViewGroup,
        private val initialPosition: AnnotationPosition,
        color: AnnotationColor,
        scale: AnnotationScale?,
        private val parameters: TextParameters
) : Annotation(view), SetColor, SetScale, SetPosition, SetText {

    private val circleRadius = getDimension(R.dimen.text_radius)
    private val cornerRadius = getDimension(R.dimen.text_radius_effect)

    private val textView = TextView(view.context)

    private var fill = getFill(color)
    /**
     * Starts from the parameters but then follows anchor moves independently of them.
     */
    private var textPosition = parameters.position
    private var position: AnnotationPosition = initialPosition

    private val content: DrawableView = DrawableView(view.context).apply {
        // Reads the fields at draw time, so any change needs an invalidate to show. The line is
        // drawn first so the dot and box cover its ends.
        setOnDraw { canvas ->
            canvas.drawLine(position.xFor(view), position.yFor(view), textPosition.xFor(view), textPosition.yFor(view), fill)
            canvas.drawCircle(position.xFor(view), position.yFor(view), circleRadius, fill)
            // Matches the text box only once the TextView has been laid out and positioned; before
            // that its width and height are 0.
            canvas.drawRoundRect(RectF(textView.x, textView.y, textView.x + textView.width, textView.y + textView.height), cornerRadius, cornerRadius, fill)
        }
    }

    /**
     * Without a given scale the text size falls back to AnnotationScale(2).
     */
    init {
        // Sized to follow the parent's size.
        view.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Width is the text_width dimension rounded, then passed through forView for this parent;
        // height wraps the text.
        view.addView(textView, ViewGroup.LayoutParams(getDimension(R.dimen.text_width).roundToInt().forView(view), ViewGroup.LayoutParams.WRAP_CONTENT))
        getDimension(R.dimen.text_horizontal_padding).toInt().let { horizontal ->
            getDimension(R.dimen.text_vertical_padding).toInt().let { vertical ->
                textView.setPadding(horizontal, vertical, horizontal, vertical)
            }
        }
        // Before the first layout the width and height are 0, so centring would be off by half the
        // box.
        Views.onFirstLayout(textView) { updateTextViewPosition() }
        textView.text = parameters.message
        set(color)
        set(scale ?: AnnotationScale(2))
    }

    /**
     * Not compared with the current colour, so each call rebuilds the paint and redraws; the
     * shapes use the colour and the text uses its stroke colour.
     */
    override fun set(color: AnnotationColor) {
        fill = getFill(color)
        textView.setTextColor(color.getStroke().toColor())
        this.needsUpdate()
    }

    /**
     * Size is set in pixels, taken from textScaleForView for this parent.
     */
    override fun set(scale: AnnotationScale) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale.textScaleForView(view))
        this.needsUpdate()
    }

    /**
     * The text keeps its current offset from the anchor. For example, anchor (10,10) with text at
     * (30,20), moved to (50,50), puts the text at (70,60).
     */
    override fun set(position: AnnotationPosition) {
        if (this.position != position) {
            val previousPosition = this.position
            this.position = position
            this.textPosition = AnnotationPosition(
                    textPosition.x - previousPosition.x + position.x,
                    textPosition.y - previousPosition.y + position.y
            )
            updateTextViewPosition()
            this.needsUpdate()
        }
    }

    /**
     * Only the text and its position change; the anchor stays where it is.
     */
    override fun set(text: TextParameters) {
        textView.text = text.message
        textPosition = text.position
        updateTextViewPosition()
        this.needsUpdate()
    }

    /**
     * Style FILL covers the circle and box; the stroke width, round join and round cap only affect
     * the line.
     */
    private fun getFill(color: AnnotationColor) = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        this.color = color.toColor()
        style = Paint.Style.FILL
        strokeWidth = getDimension(R.dimen.text_stroke_width)
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    private fun updateTextViewPosition() {
        // Centres the view on the point. A point resolving to (200, 100) with a 120 by 40 view
        // gives x 140 and y 80.
        textView.x = textPosition.xFor(view) - textView.width / 2F
        textView.y = textPosition.yFor(view) - textView.height / 2F
    }

    override fun delete() {
        (content.parent as? ViewGroup)?.removeView(content)
        (textView.parent as? ViewGroup)?.removeView(textView)
    }

    override fun moveToFront() {
        content.bringToFront()
        textView.bringToFront()
    }

    /**
     * Only the shapes are redrawn; the TextView is placed by updateTextViewPosition.
     */
    override fun updateLayout() {
        content.invalidate()
    }

    override fun reloadLayout() {
        // The width is recomputed from the dimension through forView, so it follows a change in
        // the parent's size.
        textView.run {
            layoutParams = layoutParams.apply {
                width = getDimension(R.dimen.text_width).roundToInt().forView(view)
            }
            requestLayout()
        }
        // Reposition once the new width has been laid out
        Handler(Looper.getMainLooper()).post {
            updateTextViewPosition()
            updateLayout()
        }
    }
}
