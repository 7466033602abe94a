/*
 * Holds view helpers: tinting drawables, joining nullable strings, dp-to-pixel conversion, and
 * animations. The fade and rotate helpers use ViewCompat property animators, while the slide and
 * blink helpers run Animation objects. The slide-in runs a fade-in as it starts, and the slide-out
 * and fade-out leave the view GONE when they finish.
 */
package ch.zenrizo.joe.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import ch.zenrizo.joe.R
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.mig35.carousellayoutmanager.ItemTransformation

object UiUtils {

    /**
     * These alpha values are paired with the enabled state by setViewEnabled, and ALPHA_ENABLED
     * also restores full opacity after a cancelled blink.
     */
    const val ALPHA_ENABLED = 1.0f
    const val ALPHA_DISABLED = 0.5f

    fun Context.changeDrawableColor(@ColorRes color: Int, @DrawableRes drawable: Int): Drawable? {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource. The safe calls return null when no drawable
        // comes back.
        return ResourcesCompat.getDrawable(resources, drawable, null)?.mutate()?.apply {
            setTint(ContextCompat.getColor(this@changeDrawableColor, color))
            setTintMode(PorterDuff.Mode.SRC_IN)
        }
    }

    @Suppress("SpreadOperator")
    fun concatStrings(separator: String, vararg elements: String?): String {
        // Null elements are dropped before joining, so they add no extra separators: separator ","
        // with ("a", null, "b") gives "a,b".
        return elements.filterNotNull().joinToString(separator)
    }

    /**
     * Convert Dp to Pixel
     */
    fun dp2px(dp: Int): Int {
        // This uses the system display metrics, and toInt() truncates: at density 2.625, 10 dp
        // gives 26.25, which becomes 26.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                Resources.getSystem().displayMetrics
        ).toInt()
    }

    fun enlargeAnim(view: View, startOffset: Long, duration: Int) {
        // Any pending property animation on the view is cancelled so that it cannot run alongside
        // the slide.
        ViewCompat.animate(view).cancel()

        val anim = AnimationUtils.loadAnimation(view.context, R.anim.slide_in_right)
        anim.startOffset = startOffset
        anim.duration = duration.toLong()

        // The fade-in starts when the slide begins. It uses its own resource duration, not the
        // duration argument.
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                fadeInAnim(view, view.context.resources.getInteger(R.integer.sd_open_animation_duration))
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(anim)
    }

    fun fadeInAnim(view: View, duration: Int) {
        ViewCompat.animate(view).cancel()
        // Alpha is set to 0 before the view becomes visible, so the view does not flash at full
        // opacity.
        view.alpha = 0.0f
        view.visibility = View.VISIBLE
        ViewCompat.animate(view).alpha(1.0f).withLayer().setDuration(duration.toLong())
                .setInterpolator(FastOutSlowInInterpolator()).start()
    }

    fun fadeOutAnim(view: View, duration: Int) {
        ViewCompat.animate(view).cancel()
        view.alpha = 1.0f
        view.visibility = View.VISIBLE
        // The view ends GONE, so it stops taking layout space once it has faded out.
        ViewCompat.animate(view).alpha(0.0f).withLayer().setDuration(duration.toLong())
                .setInterpolator(FastOutSlowInInterpolator()).withEndAction { view.visibility = View.GONE }
                .start()
    }

    fun Resources.getTabletSize() = if (this.getBoolean(R.bool.isTablet)) Constants.TABLET_SPAN else Constants.PHONE_SPAN

    fun rotateForward(view: View, angle: Float, animate: Boolean) {
        // When animate is false, the duration is 0, so the rotation is applied at once through the
        // same animator.
        val duration = if (animate) view.context.resources.getInteger(R.integer.sd_rotate_animation_duration).toLong() else 0L

        ViewCompat.animate(view).rotation(angle).withLayer().setDuration(duration)
                .setInterpolator(FastOutSlowInInterpolator()).start()
    }

    fun View.setViewEnabled(enabled: Boolean) {
        this.apply {
            val alpha = if (enabled) ALPHA_ENABLED else ALPHA_DISABLED
            this.isEnabled = enabled
            this.isClickable = enabled
            this.alpha = alpha
        }
    }

    fun shrinkAnim(view: View, startOffset: Long, duration: Int) {
        ViewCompat.animate(view).cancel()
        // The view is made visible first so that the slide-out can be seen, even if the view
        // started hidden.
        view.visibility = View.VISIBLE

        val anim = AnimationUtils.loadAnimation(view.context, R.anim.slide_out_right)
        anim.startOffset = startOffset
        anim.duration = duration.toLong()

        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(anim)
    }

    fun TextView.underlineText() {
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    fun View.blinkingAnimation(repeatCount: Int = Animation.INFINITE,
                               condition: (() -> Boolean)? = null) {
        val anim = AlphaAnimation(1.0f, 0.0f)
        anim.duration = 150
        anim.interpolator = LinearInterpolator()
        anim.repeatCount = repeatCount
        // With REVERSE, each repeat swaps direction, so the view goes 1→0→1 every 300 ms.
        anim.repeatMode = Animation.REVERSE
        this.animation = anim

        // The animation is attached before this check. If the condition holds, it is cancelled and
        // opacity is restored instead of started.
        if (condition?.invoke() == true){
            anim.cancel()
            this.alpha = ALPHA_ENABLED
        } else {
            startAnimation(anim)
        }
    }

    class OwnCarouselZoomPostLayoutListener (
        val viewType: Int? = R.layout.item_recipe_banner
    ): CarouselZoomPostLayoutListener() {
        override fun transformChild(
            child: View,
            itemPositionToCenterDiff: Float,
            orientation: Int
        ): ItemTransformation {
            val r = 0.5
            // Alpha is 1.5 − (4/π)·atan(|diff|): 1.5 at the centre, 0.5 at diff 1, and it
            // approaches −0.5 further out.
            val uniqueDiff =
                (2.0 * (-StrictMath.atan(Math.abs(itemPositionToCenterDiff.toDouble())) * 2.0 / Math.PI) + r)
                    .toFloat() + 1

            var translationX: Float
            var offsetMultiplier = 0.3f
            // The shift is 30% of the child width per position: a 200 px child at diff 1 moves 60
            // px.
            translationX = child.width * itemPositionToCenterDiff * offsetMultiplier

            child.alpha = uniqueDiff
            child.translationX = translationX

            // Alpha falls below 0.05 at about |diff| 2.2, so children further out are hidden.
            child.visibility = if (uniqueDiff < 0.05f) View.GONE else View.VISIBLE
            // The parent listener receives double the distance, so its own transformation changes
            // twice as fast.
            return super.transformChild(
                child,
                itemPositionToCenterDiff * 2,
                orientation
            )
        }
    }
}
