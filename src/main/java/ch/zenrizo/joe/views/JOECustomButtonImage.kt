/*
 * Builds a compound button from an inflated layout with a background container, an optional icon
 * and an optional label, each configured from XML attributes. Construction runs in a fixed order:
 * inflate the layout into this view, read the styled attributes into nullable fields, then push
 * those fields onto the child views once. Resource ids that are not positive count as absent, so
 * the icon and label are set to GONE when their id resolves to zero or below.
 */
package ch.zenrizo.joe.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import ch.zenrizo.joe.R

class JOECustomButtonImage @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var buttonBackgroundDrawableResource: Int? = null
    private var buttonIconImageResource: Int? = null
    private var buttonTextResource: Int? = null
    var buttonTextStyle: Int? = null
    private var buttonLayoutPadding: Int? = null

    init {
        // Inflation must come first because updateUI looks up buttonLayout, buttonImage and
        // buttonText among the children this call attaches to the view.
        val view = View.inflate(context, R.layout.joe_custom_button_image, this)
        getAttributes(context, attrs)
        updateUI(view)
    }

    // MARK: - Private functions
    private fun getAttributes(context: Context?, attrs: AttributeSet) {
        context?.let {
            val typedArray = it.theme.obtainStyledAttributes(
                attrs,
                R.styleable.JOECustomButtonImage,
                0, 0
            )

            buttonBackgroundDrawableResource = typedArray.getResourceId(
                R.styleable.JOECustomButtonImage_JA_setButtonBackgroundDrawable,
                R.drawable.rounded_selector_grey
            )

            // A default of -1 instead of a drawable means a button without this attribute fails
            // the positive check in updateUI and hides its icon.
            buttonIconImageResource = typedArray.getResourceId(
                R.styleable.JOECustomButtonImage_JA_setButtonIconImage,
                -1
            )

            buttonTextResource = typedArray.getResourceId(
                R.styleable.JOECustomButtonImage_JA_setButtonText,
                R.string.joe_test_string_short
            )

            buttonTextStyle = typedArray.getResourceId(
                R.styleable.JOECustomButtonImage_JA_setButtonTextStyle,
                R.style.tv_white
            )

            // The dimension is converted to whole pixels; the default of 0 leaves the layout's own
            // padding untouched, since updateUI applies only positive values.
            buttonLayoutPadding = typedArray.getDimensionPixelSize(
                R.styleable.JOECustomButtonImage_JA_setButtonLayoutPadding,
                0
            )

            // Recycling returns the TypedArray for reuse, so no attribute may be read from it
            // after this line.
            typedArray.recycle()
        }
    }

    /**
     * Each value is applied only when it is positive; for background, style and padding a
     * non-positive value keeps what the inflated layout defines, while the icon and text are
     * explicitly hidden.
     */
    private fun updateUI(views: View?) {
        views?.let {
            buttonBackgroundDrawableResource?.let {
                if (it > 0) {
                    views.findViewById<LinearLayout>(R.id.buttonLayout).setBackgroundResource(it)
                }
            }

            buttonIconImageResource?.let {
                if (it > 0) {
                    views.findViewById<ImageButton>(R.id.buttonImage)?.setImageResource(it)
                    views.findViewById<ImageButton>(R.id.buttonImage)?.visibility = View.VISIBLE
                } else {
                    views.findViewById<ImageButton>(R.id.buttonImage)?.visibility = View.GONE
                }
            }

            buttonTextResource?.let {
                if (it > 0) {
                    views.findViewById<TextView>(R.id.buttonText)?.text = context.getString(it)
                    views.findViewById<TextView>(R.id.buttonText)?.visibility = View.VISIBLE
                } else {
                    views.findViewById<TextView>(R.id.buttonText)?.visibility = View.GONE
                }
            }

            buttonTextStyle?.let {
                if (it > 0) {
                    // The single-argument setTextAppearance needs API level 23 or later.
                    views.findViewById<TextView>(R.id.buttonText)?.setTextAppearance(it)
                }
            }

            buttonLayoutPadding?.let {
                if (it > 0) {
                    // The same pixel value is used on all four sides, e.g. 12 gives 12px left,
                    // top, right and bottom.
                    views.findViewById<LinearLayout>(R.id.buttonLayout)?.setPadding(it, it, it, it)
                }
            }
        }
    }
}
