/*
 * A view pager whose swiping is decided per gesture by a listener: it pages by touch only while
 * the listener exists and answers false to shouldShowAlertsOnButtonClick.
 */
package ch.zenrizo.joe.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomSwipeLockableViewPager : ViewPager {
    var listener: ICustomBottomNavigationView? = null
    private var swipeEnabled : Boolean = false
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return swipeEnabled && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Refreshed at each intercept, so a value from setSwipePagingEnabled lasts only until the
        // next touch.
        swipeEnabled = isSwipeAllowed()
        return swipeEnabled && super.onInterceptTouchEvent(event)
    }

    private fun isSwipeAllowed() = listener?.shouldShowAlertsOnButtonClick() == false

    fun setSwipePagingEnabled(swipePagingEnabled: Boolean) {
        swipeEnabled = swipePagingEnabled
    }
}
