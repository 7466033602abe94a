/*
 * Draws a stepped seek bar over the inherited one: a dot for each step from 0 to max, filled up to
 * the current progress and outlined beyond it, neighbouring dots joined by a pair of lines, a
 * solid line from the left padding to the thumb, and the thumb as a bitmap. Each constructor sets
 * up a fill paint, a stroke paint and an erasing paint, then calls updateUI, which loads the thumb
 * bitmap and radius and computes the step count. onMeasure derives the track length and step
 * spacing from the padded width, and onDraw places every mark from these values, so both must have
 * run before the marks land in the right place.
 */
package ch.zenrizo.joe.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import ch.zenrizo.joe.R
import ch.zenrizo.joe.utils.UiUtils

import kotlin.math.abs

@StabilityInferred(parameters = 0)
class JOEStepSeekBar: AppCompatSeekBar{
    /**
     * Paints the filled dots, the progress line and the thumb bitmap; its colour and stroke width
     * are reset on every onDraw.
     */
    private var mPaintLeft: Paint? = null
    /**
     * Strokes the outlined dots beyond the progress and the lines joining dots.
     */
    private var mPaintRight: Paint? = null
    /**
     * CLEAR mode, so any bitmap drawn with it erases the pixels beneath it instead of adding
     * colour.
     */
    private var croppedPaint: Paint? = null
    /**
     * Minimum used in all progress maths; while it is null, defaultMin (0) applies.
     */
    private var mMin: Int? = null
    private var defaultMin: Int = 0

    private var mLeft = 0f
    private var mRight = 0f
    /**
     * Number of steps between the minimum and max; set only in updateUI, so it reflects max as it
     * was at the last call.
     */
    private var mDelta = 0f
    private var mThumbCenterX = 0f

    private var mThumbBitmap: Bitmap? = null
    /**
     * Half the thumb's intrinsic width plus defaultStrokeWidth, so a 40 px thumb gives 26.
     */
    private var mRadiusThumb = 0f
    /**
     * Divisor that shrinks the dot radius relative to the thumb radius.
     */
    private var mScaleFactor =1.5f

    /**
     * Orange by default; the constructors that take attributes replace it with the styled value or
     * a green fallback.
     */
    var thumbDrawable = R.drawable.white_with_orange_border_thumb

    var colorSchema = R.color.orange

    /**
     * Builds a bitmap (xLeft + stroke) wide and (yTop - stroke) high, or null when that height is
     * not positive; drawMark draws it with the CLEAR paint to cut a band out of the outlined dots,
     * so only its shape matters, not its colour.
     */
    private fun createRect(xLeft: Float, yTop: Float): Bitmap? {
        val left = defaultStrokeWidth.toInt()
        val right = yTop.toInt() - defaultStrokeWidth.toInt()
        if(right <= 0){
            return null
        }
        val bitmap = Bitmap.createBitmap(xLeft.toInt() + left, right, Bitmap.Config.ARGB_8888)
        val croppedCanvas = Canvas(bitmap)

        val paint = Paint()
        paint.color = Color.GREEN
        paint.style = Paint.Style.FILL  //填充模式
        paint.isAntiAlias = true //指定是否使用抗锯齿功能，如果使用，会使绘图速度变慢
        croppedCanvas.drawRect(0f, 0f, xLeft, yTop, paint)

        return bitmap
    }
    constructor(context: Context): super(context){
        mPaintLeft = Paint()
        mPaintLeft?.isAntiAlias = true
        mPaintLeft?.strokeCap = Paint.Cap.ROUND
        mPaintLeft?.textAlign = Paint.Align.CENTER
        mPaintRight = Paint()
        mPaintRight?.isAntiAlias = true
        mPaintRight?.style = Paint.Style.STROKE
        mPaintRight?.strokeWidth = defaultStrokeWidth
        croppedPaint = Paint()
        croppedPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // The software layer gives the view its own bitmap, so the CLEAR-mode drawing in drawMark
        // erases pixels inside this view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // init ui
        updateUI()
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        // Reads attributes before the paints are built; the one-argument constructor skips this
        // and keeps the orange defaults.
        getAttributes(context,attrs);
        mPaintLeft = Paint()
        mPaintLeft?.isAntiAlias = true
        mPaintLeft?.strokeCap = Paint.Cap.ROUND
        mPaintLeft?.textAlign = Paint.Align.CENTER
        mPaintRight = Paint()
        mPaintRight?.isAntiAlias = true
        mPaintRight?.style = Paint.Style.STROKE
        mPaintRight?.strokeWidth = defaultStrokeWidth
        croppedPaint = Paint()
        croppedPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // init ui
        updateUI()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        getAttributes(context, attrs)
        mPaintLeft = Paint()
        mPaintLeft?.isAntiAlias = true
        mPaintLeft?.strokeCap = Paint.Cap.ROUND
        mPaintLeft?.textAlign = Paint.Align.CENTER
        mPaintRight = Paint()
        mPaintRight?.isAntiAlias = true
        mPaintRight?.style = Paint.Style.STROKE
        mPaintRight?.strokeWidth = defaultStrokeWidth
        croppedPaint = Paint()
        croppedPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // init ui
        updateUI()
    }

    /**
     * Property initialisers run before each secondary constructor's body, so this is already 6
     * when the constructors configure the stroke paint.
     */
    private val defaultStrokeWidth = 6f;
    private var   mSectionOffset = 0f;
    private var   mTrackLength = 0f;

    /**
     * Styleable index 0 holds the colour and index 1 the thumb drawable, each falling back to its
     * green resource when absent.
     */
    private fun getAttributes(mContext: Context?, attrs: AttributeSet?) {
        if (mContext == null) return
        val array = mContext.theme.obtainStyledAttributes(
            attrs,
            R.styleable.JOEStepSeekBar,
            0,
            0
        )
        thumbDrawable = array.getResourceId(1, R.drawable.white_with_green_border_thumb)
        colorSchema = array.getResourceId(0, R.color.green)
        array.recycle()
    }

    /**
     * Dot radius is the thumb radius less 2 dp, divided by mScaleFactor; barLength is the pixel x
     * of the current progress. Example: width 600, no padding, max 5 gives spacing 120 and mDelta
     * 5; at progress 2, barLength is 240, so dots at 0, 120 and 240 are filled and those at 360,
     * 480 and 600 are outlined.
     */
    private fun drawMark(canvas: Canvas, xLeft: Float, yTop: Float) {
        val paint = mPaintLeft ?: return
        // draw mark
        val radius = (mRadiusThumb - UiUtils.dp2px(2)) / mScaleFactor
        val halfRadius = radius / 2
        val barLength = mTrackLength / mDelta * abs(progress - (this.mMin ?: defaultMin)) + mLeft


        val barXAxis = mTrackLength/max

        val textwidth: Float = (radius * 2).toInt() + defaultStrokeWidth
        var bitmap: Bitmap?
        bitmap = createRect(textwidth, radius - halfRadius)

        for (i in 0..max){
            val barSectionOffset = xLeft + i * mSectionOffset
            // Dots at or before the progress position are filled with the progress colour.
            if (barSectionOffset <= barLength) {
                canvas.drawCircle( barSectionOffset, yTop, radius, paint)
            }else{
                mPaintRight?.let {
                    it.strokeWidth = defaultStrokeWidth
                    canvas.drawCircle( barSectionOffset, yTop, radius, it)
                    croppedPaint?.let { croppedPaint ->
                        if (i != max) {
                            bitmap?.let {
                                canvas.drawBitmap(
                                    it,
                                    barSectionOffset - radius - defaultStrokeWidth /2,
                                    yTop - defaultStrokeWidth /2,
                                    croppedPaint
                                )
                            }
                        } else {
                            bitmap?.let {
                                // The last dot's cut-out is moved further left (3 strokes instead
                                // of half a stroke) than the others.
                                canvas.drawBitmap(
                                    it,
                                    barSectionOffset - radius - defaultStrokeWidth * 2 - defaultStrokeWidth,
                                    yTop - defaultStrokeWidth /2,
                                    croppedPaint
                                )
                            }

                        }
                    }
                }
            }
            // barXAxis equals the step spacing, so this is the x of the next dot.
            val barSectionOffset2 = barSectionOffset + barXAxis
            mPaintRight?.let {
                if (i != max) {
                    // Two lines from the right edge of this dot to the left edge of the next, at
                    // yTop - stroke and yTop + radius/2 - stroke; with radius 20 and stroke 6 they
                    // sit at yTop - 6 and yTop + 4.
                    canvas.drawLine(barSectionOffset + radius, yTop - defaultStrokeWidth ,
                        barSectionOffset2 - radius ,yTop - defaultStrokeWidth , it)
                    canvas.drawLine(barSectionOffset + radius, yTop + radius - defaultStrokeWidth - halfRadius,
                        barSectionOffset2 - radius ,yTop + radius - defaultStrokeWidth - halfRadius , it)

                }
            }
            if(i == max){
                break
            }
        }
    }
    /**
     * Requires positive intrinsic width and height, since the bitmap is sized from them.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap;
    }


    override fun onDraw(mCanvas: Canvas) {
        // The inherited seek bar is drawn first; everything below paints over it.
        super.onDraw(mCanvas)
        val xLeft = paddingLeft.toFloat()
        val yTop = (height / 2 + topPaddingOffset).toFloat()
        // Same progress-to-pixel mapping as barLength in drawMark, so the thumb sits exactly on
        // the last filled dot when progress is on a step.
        mThumbCenterX = mTrackLength / mDelta * (this.progress - (this.mMin ?: defaultMin)) + xLeft
        mPaintLeft?.let {
            // Colours are read from colorSchema on every draw, so a new value shows at the next
            // invalidate.
            it.color = ContextCompat.getColor(context, colorSchema)
            it.strokeWidth = mRadiusThumb / 3
        }
        mPaintRight?.let {
            it.color = ContextCompat.getColor(context, colorSchema)
        }
        // Marks first, then the progress line over them, then the thumb on top.
        drawMark(mCanvas, xLeft, yTop)
        // draw selected progress
        mPaintLeft?.let {
            mCanvas.drawLine( xLeft, yTop, mThumbCenterX, yTop, it)
        }
        mThumbBitmap?.let {
            // Subtracting mRadiusThumb and adding back the stroke leaves an offset of half the
            // intrinsic width, centring the thumb on mThumbCenterX; a 40 px thumb gives left =
            // center - 20.
            mCanvas.drawBitmap(
                it,
                mThumbCenterX - mRadiusThumb + defaultStrokeWidth,
                yTop - mRadiusThumb + defaultStrokeWidth,
                mPaintLeft
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mLeft = paddingLeft.toFloat()
        // Uses the width measured by super, before setMeasuredDimension replaces it below.
        mRight = measuredWidth.toFloat() - paddingRight
        mTrackLength = mRight - mLeft
        mSectionOffset = 1.0f * mTrackLength / max
        // Height ignores heightMeasureSpec and is thumb diameter plus 24 px, e.g. radius 26 gives
        // 76.
        setMeasuredDimension(
            View.resolveSize(suggestedMinimumWidth, widthMeasureSpec),
            ( mRadiusThumb*2 + 24).toInt()
        )
    }

    /**
     * Call after changing thumbDrawable or max: it reloads the thumb, recomputes radius and step
     * count, and requests a redraw.
     */
    fun updateUI() {
        val thumb = AppCompatResources.getDrawable(
            context,
            thumbDrawable
        )
        if (thumb != null) {
            mThumbBitmap = drawableToBitmap(thumb)
            mRadiusThumb = thumb.intrinsicWidth / 2.toFloat() + defaultStrokeWidth
        }
        mDelta = (max - (this.mMin ?: defaultMin)).toFloat()
        invalidate()
    }
}
