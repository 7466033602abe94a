/*
 * Clears a rounded rectangle out of the view's drawing, with bounds taken from the collimator for
 * the view's measured size. Setting the collimator or the corner radius rebuilds the cached path,
 * and so does each measure pass; onDraw only clears that path with a CLEAR transfer mode.
 */
package com.lanmezo.mediacapture.presenter.views.collimator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.lanmezo.mediacapture.R
import unnamed.SCCollimator

class CollimatorView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val DEFAULT_VALUE = 0f
    }

    private lateinit var focusRect: RectF
    private var focusPaint: Paint = Paint()
    private var focusPath: Path = Path()

    var collimator: SCCollimator? = null
        set(value) {
            // Rebuilding here keeps focusPath in step with the new collimator without waiting for
            // a remeasure; before the first measure, the measured size is 0.
            field = value
            redrawFocusPath()
            invalidate()
        }

    var focusCornerRadius: Float = DEFAULT_VALUE
        set(value) {
            field = value
            redrawFocusPath()
            invalidate()
        }

    init {
        // Reads focusCornerRadius from the layout attributes; going through its setter also builds
        // the first path.
        context?.theme?.also {
            it.obtainStyledAttributes(attrs, R.styleable.CollimatorView, 0, 0)
                ?.also { typedArray ->
                    focusCornerRadius = typedArray.getDimension(
                        R.styleable.CollimatorView_focusCornerRadius,
                        DEFAULT_VALUE
                    )
                    typedArray.recycle()
                }
        }

        // CLEAR mode makes the focus area transparent when drawn.
        focusPaint = Paint().also {
            it.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    private fun calculateFocusRect() {
        val rect = collimator?.findRectFor(measuredWidth, measuredHeight)
            ?: SCCollimator.Rect(0f, 0f, 0f, 0f)
        focusRect = RectF().also {
            it.left = rect.start
            it.top = rect.top
            it.right = it.left + rect.width
            it.bottom = it.top + rect.height
        }
    }

    private fun redrawFocusPath() {
        calculateFocusRect()
        val newPath = Path()
        newPath.addRoundRect(
            focusRect,
            focusCornerRadius,
            focusCornerRadius,
            Path.Direction.CW
        )
        focusPath = newPath
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only the precomputed path is drawn, so size or value changes take effect only after
        // redrawFocusPath.
        canvas.drawPath(focusPath, focusPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Recomputes after measuring because the focus rect depends on measuredWidth and
        // measuredHeight.
        redrawFocusPath()
    }
}
