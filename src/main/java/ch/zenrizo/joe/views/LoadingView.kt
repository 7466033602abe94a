/*
 * Inflates the loading indicator layout into itself and shows or hides itself, with an optional
 * label taken from its XML attributes. An inflation error is logged and construction goes on, so
 * the view can exist without its children.
 */
package ch.zenrizo.joe.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout

import ch.zenrizo.joe.R

@StabilityInferred(parameters = 0)
class LoadingView : ConstraintLayout{
    constructor(context: Context, attrs: AttributeSet):super(context, attrs){
        try {
            inflate(context, R.layout.fragment_loading_indicator, this)
        }catch (error: Exception) {
            Log.d("LoadingView", error.message.toString())
        }
        getAttributes(context,attrs);
    }

    private fun getAttributes(mContext: Context?,
                              attrs: AttributeSet?) {
        if (mContext == null) return
        val array = mContext.theme.obtainStyledAttributes(
            attrs,
            R.styleable.LoadingView,
            0, 0
        )
        // Index 0 of the styleable; null when the attribute is absent, which hides the label in
        // show.
        textFromDescription = array.getString(0)
        array.recycle()
    }

    private var textFromDescription: String? = ""

    /**
     * Only toggles visibility; the parameter is ignored.
     */
    fun hide(@Suppress("UNUSED_PARAMETER") view: View = this){
        visibility = GONE
    }

    fun show(view: View = this){
        visibility = VISIBLE
        // Looks up the label inside the given view, which defaults to this one; if it is not
        // found, only the visibility change applies.
        val text: TextView? = view.findViewById(R.id.loadingText)
        if(textFromDescription.isNullOrEmpty()){
            text?.visibility = GONE
        }else{
            text?.visibility = VISIBLE
            text?.text = textFromDescription
        }
    }

}
