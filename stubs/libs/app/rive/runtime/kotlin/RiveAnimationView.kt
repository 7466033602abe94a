// Stand-in for the Rive renderer (app.rive:rive-android), whose served release draws through its
// native library, which can't load here: only the members this app calls. A plain view that
// keeps the animation it is given and draws nothing.
package app.rive.runtime.kotlin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RawRes
import app.rive.runtime.kotlin.core.Alignment
import app.rive.runtime.kotlin.core.Fit

class RiveAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    @RawRes
    var riveResource: Int = 0
        private set
    var stateMachineName: String? = null
        private set
    var fit: Fit = Fit.CONTAIN
        private set
    var alignment: Alignment = Alignment.CENTER
        private set

    // it draws nothing, so it takes no room of its own: only what its layout gives it exactly
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec))
    }

    fun setRiveResource(
        @RawRes resId: Int,
        stateMachineName: String? = null,
        fit: Fit = Fit.CONTAIN,
        alignment: Alignment = Alignment.CENTER,
    ) {
        riveResource = resId
        this.stateMachineName = stateMachineName
        this.fit = fit
        this.alignment = alignment
    }
}
