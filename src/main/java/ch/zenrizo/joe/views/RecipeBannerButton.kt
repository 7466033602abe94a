/*
 * Inflates the recipe banner layout into itself and claims every touch event from its children.
 */
package ch.zenrizo.joe.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout

import ch.zenrizo.joe.R

@StabilityInferred(parameters = 0)
class RecipeBannerButton : ConstraintLayout{


    constructor(context: Context, attrs: AttributeSet):super(context, attrs){
        inflate(context, R.layout.recipe_banner_button, this)
    }

    private fun getAttributes(mContext: Context?, attrs: AttributeSet?) {
    }

    /**
     * Returning true sends all events to this view's own onTouchEvent, so children never receive
     * taps.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

}
