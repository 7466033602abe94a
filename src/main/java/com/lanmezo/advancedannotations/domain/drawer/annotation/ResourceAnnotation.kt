/*
 * Shows one annotation as an ImageView of SVG pictures laid over the parent ViewGroup. The
 * constructor sizes and attaches the view, renders the first picture for the current setting and
 * color, and applies any rotation. Position and scale changes only store the value and call
 * needsUpdate, leaving the relayout to updateLayout. Color and setting changes rebuild the picture
 * list; when the setting has a period and more than one SVG, a chain of one-shot RxJava timers
 * cycles the pictures on the main scheduler until delete disposes the current timer.
 */
package com.lanmezo.advancedannotations.domain.drawer.annotation

import android.graphics.drawable.PictureDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lanmezo.advancedannotations.domain.drawer.AnnotationColor
import com.lanmezo.advancedannotations.domain.drawer.AnnotationPosition
import com.lanmezo.advancedannotations.domain.drawer.AnnotationRotation
import com.lanmezo.advancedannotations.domain.drawer.AnnotationScale
import com.lanmezo.advancedannotations.domain.drawer.forView
import com.lanmezo.advancedannotations.domain.drawer.xFor
import com.lanmezo.advancedannotations.domain.drawer.yFor
import com.lanmezo.advancedannotations.domain.settings.Setting
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

internal class ResourceAnnotation(
        view: ViewGroup,
        position: AnnotationPosition,
        color: AnnotationColor,
        scale: AnnotationScale?,
        rotation: AnnotationRotation?,
        setting: Setting,
        private val mainScheduler: Scheduler
) : Annotation(view), SetPosition, SetScale, SetColor, SetRotation, SetSetting {

    /**
     * Holds only the latest one-shot timer; each new timer disposes the one before, so at most one
     * cycling chain is live.
     */
    private var timerDisposable: Disposable? = null

    private var position: AnnotationPosition = position
    private var color: AnnotationColor = color
    private var scale: AnnotationScale? = scale
    private var setting: Setting = setting
    private val content = ImageView(view.context).apply {
        // Renders in software so the PictureDrawable pictures are drawn on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    init {
        // On this first call the view has no parent, so updateLayout adds it to the parent with
        // its computed size.
        updateLayout()
        display(setting, color)
        // Rotation is not stored; it is applied straight to the view once here.
        rotation?.let { set(it) }
    }

    override fun set(position: AnnotationPosition) {
        if (this.position != position) {
            this.position = position
            this.needsUpdate()
        }
    }

    override fun set(color: AnnotationColor) {
        if (this.color != color) {
            this.color = color
            display(setting, color)
        }
    }

    /**
     * Not compared or stored, so every call reapplies the angle; the pivot set in updateLayout is
     * the rotation centre.
     */
    override fun set(rotation: AnnotationRotation) {
        content.rotation = rotation.value.toFloat()
    }

    override fun set(scale: AnnotationScale) {
        if (this.scale != scale) {
            this.scale = scale
            this.needsUpdate()
        }
    }

    /**
     * A setting carries the SVGs as well as the size and hot point, so it needs both a redraw and
     * a relayout.
     */
    override fun set(setting: Setting) {
        if (this.setting != setting) {
            this.setting = setting
            display(setting, color)
            this.needsUpdate()
        }
    }

    /**
     * Waits one period, shows the picture at nextDrawableIndex, then schedules the next index,
     * wrapping after the last. With three pictures, index 2 is followed by 0 because 3 > 3 is
     * false, giving 1, 2, 0, 1 and so on.
     */
    private fun createTimer(period: Long, drawables: List<PictureDrawable>, nextDrawableIndex: Int) {
        timerDisposable?.dispose()
        timerDisposable = Observable
                .timer(period, TimeUnit.MILLISECONDS)
                .observeOn(mainScheduler)
                .subscribe {
                    doRender(drawables[nextDrawableIndex])
                    createTimer(period, drawables, if (drawables.size > nextDrawableIndex + 1) {
                        nextDrawableIndex + 1
                    } else {
                        0
                    })
                }
    }

    /**
     * An empty list leaves the current picture and timer untouched. Otherwise the first picture
     * shows at once and any timer starts at index 1; with no period or a single picture no timer
     * is started and the old one stays disposed.
     */
    private fun display(setting: Setting, color: AnnotationColor) {
        val drawables = getDrawables(setting, color)
        if (drawables.isNotEmpty()) {
            timerDisposable?.dispose()
            doRender(drawables[0])
            setting.period?.toLong()?.let {
                if (drawables.size > 1) {
                    createTimer(it, drawables, 1)
                }
            }
        }
    }

    private fun doRender(drawable: PictureDrawable) {
        content.setImageDrawable(drawable)
    }

    /**
     * Each SVG fragment is wrapped in an svg root sized to the setting, has its colour
     * placeholders filled, then is parsed and rendered.
     */
    private fun getDrawables(setting: Setting, color: AnnotationColor): List<PictureDrawable> = setting.svgs
            .map { it.content.addSVGTags(setting) }
            .map { it.replaceColor(color) }
            .map { it.replaceStroke(color) }
            .map { it.toDrawable() }

    /**
     * Disposing first stops any pending timer from rendering into a view that is being removed.
     */
    override fun delete() {
        timerDisposable?.dispose()
        (content.parent as? ViewGroup)?.removeView(content)
    }

    override fun moveToFront() {
        content.bringToFront()
    }

    override fun reloadLayout() {
        updateLayout()
    }

    /**
     * The hot point is a fraction of the scaled size and becomes the pivot, so the view is offset
     * to put it on the position. For example, width 40 at proportions 2 gives 80, hotPointX 0.5
     * gives pivotX 40, and a position resolving to x 100 puts the view at x 60.
     */
    override fun updateLayout() {
        val proportions = scale.forView(view)
        val width = proportions * setting.width
        val height = proportions * setting.height
        content.run {
            pivotX = setting.hotPointX * width
            pivotY = setting.hotPointY * height
            x = position.xFor(view) - pivotX
            y = position.yFor(view) - pivotY

            // The first call attaches the view; later calls only resize the existing layout
            // params.
            if (parent == null) {
                view.addView(this, width.toInt(), height.toInt())
            } else {
                layoutParams = layoutParams.apply {
                    this.width = width.toInt()
                    this.height = height.toInt()
                }
                requestLayout()
            }
        }
    }
}
