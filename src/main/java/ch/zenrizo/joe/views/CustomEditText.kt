/*
 * An edit text that treats a touch on the rightmost strip, as wide as the chosen compound
 * drawable, as a click and reports it with the view's id. The first hit starts a 500 ms countdown;
 * further hits before it finishes are consumed without reporting, and onFinish re-arms both flags.
 */
package ch.zenrizo.joe.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText : AppCompatEditText {

    companion object {
        val DRAWABLE_LEFT = 0
        val DRAWABLE_TOP = 1
        val DRAWABLE_RIGHT = 2
        val DRAWABLE_BOTTOM = 3
    }

    private var mIsTimerStarted = false
    private var mShouldSendClickEvent = true

    private var mCountDownTimer: CountDownTimer = object : CountDownTimer(500, 100) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            mShouldSendClickEvent = true
            mIsTimerStarted = false
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setOnRightDrawableClickListener(editText: CustomEditText?,
                                        drawablePosition: Int,
                                        iRightButtonClear: IRightButtonClear) {
        editText?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Index follows the DRAWABLE_* order left, top, right, bottom; a null drawable
                // falls through to normal touch handling.
                val rightDrawable = editText.compoundDrawables[drawablePosition]
                if (rightDrawable != null) {
                    // Example: width 300 with a 48-pixel-wide drawable counts x from 252 as a hit.
                    if (event!!.x >= (editText.width - rightDrawable.bounds.width())) {
                        // Disables that the click event will sent twice
                        if(!mIsTimerStarted){
                            mIsTimerStarted = true
                            mCountDownTimer.start()
                        }
                        if (mShouldSendClickEvent){
                            iRightButtonClear.onRightButtonClearClicked(editText.id)
                            mShouldSendClickEvent = false
                        }
                        return true
                    }
                }
                // Otherwise the view handles the touch itself; a null view counts as consumed.
                return v?.onTouchEvent(event) ?: true
            }
        })
    }

    interface IRightButtonClear {
        fun onRightButtonClearClicked(viewId: Int)
    }
}
