/*
 * Hosts a preselect control inflated from a layout and shows a dropdown list of preselect items
 * anchored to a view the caller supplies. attachSpinnerAdapter creates the popup and its adapter,
 * and keeps the adapter so that notifyPreselectsChanged can later swap in a new list; until the
 * first non-empty attach, that refresh does nothing. The remaining methods wire click listeners
 * and visibility on child views found inside whichever view the caller passes, which need not be
 * this one.
 */
package ch.zenrizo.joe.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.idle_screen.PopUpPreselectAdapter
import ch.zenrizo.joe.model.PreselectItem

class JOECustomPreselectView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private var preselectFrame: Int? = null
    private var imageView: Int? = null
    private lateinit var preselectAdapter: PopUpPreselectAdapter

    init {
        View.inflate(context, R.layout.joe_custom_preselect_view, this)
        getAttributes(context, attrs)
    }

    // Generics: Functions
    private fun getAttributes(context: Context?, attrs: AttributeSet) {
        context?.let {
            val typedArray = it.theme.obtainStyledAttributes(
                attrs,
                R.styleable.JOECustomPreselectView,
                0, 0
            )

            // Attributes are read by raw index into the styleable array, so these lookups depend
            // on the attribute order in that declaration; index 1 falls back to a string resource
            // and index 0 to a drawable.
            preselectFrame = typedArray.getResourceId(
                1,
                R.string.joe_productsettings_preselect
            )
            imageView = typedArray.getResourceId(
                0,
                R.drawable.rondel_big
            )
            typedArray.recycle()
        }
    }

    /**
     * Attach spinner view to the preselect button and fill it with preselect items and install selection callback.
     * @param view button to where the spinner should stick
     * @param preselectItemsList preselect items to display
     * @param onClickPreselect callback to react to preselect item selection
     */
    fun attachSpinnerAdapter(
        view: View,
        preselectItemsList: MutableList<PreselectItem>,
        onClickPreselect: (PreselectItem) -> Boolean
    ) {
        // An empty list returns before any popup or adapter is created, so if this is the first
        // call, preselectAdapter stays uninitialized.
        if (preselectItemsList.isEmpty()) return
        val fragmentContext = context ?: return
        val popup = ListPopupWindow(fragmentContext)

        // The width is given in pixels, so the popup is 800px wide regardless of screen density.
        popup.width = 800
        popup.anchorView
        // A modal popup takes touch and key input while it is shown.
        popup.isModal = true
        popup.anchorView = view
        popup.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                fragmentContext.resources,
                R.drawable.background_card_view,
                fragmentContext.theme
            )
        )
        // Every call builds a new adapter and overwrites the field, so notifyPreselectsChanged
        // reaches only the popup attached most recently. The Boolean from onClickPreselect is
        // handed back to the adapter unchanged.
        preselectAdapter =
            PopUpPreselectAdapter(fragmentContext, preselectItemsList) {
                onClickPreselect(
                    it
                )
            }
        popup.setAdapter(preselectAdapter)
        popup.show()
    }

    fun notifyPreselectsChanged(preselectItemsList: MutableList<PreselectItem>) {
        // Checking isInitialized avoids an UninitializedPropertyAccessException when no popup has
        // been attached yet.
        if (this::preselectAdapter.isInitialized) {
            // The adapter's data source is replaced outright, then notifyDataSetChanged makes the
            // list redraw its rows.
            preselectAdapter.mDataSource = preselectItemsList
            preselectAdapter.notifyDataSetChanged()
        }
    }

    // Generics: Actions
    fun setOnButtonClickListener(view: View, lambda: (View) -> Unit) {
        view.findViewById<TextView>(R.id.preselect).setOnClickListener(lambda)
    }

    fun setEditModeClickListener(view: View, lambda: (View) -> Unit) {
        view.findViewById<TextView>(R.id.tv_edit).setOnClickListener(lambda)
    }

    fun setRotaryModeClickListener(view: View, lambda: (View) -> Unit) {
        view.findViewById<ImageView>(R.id.img_rotary_mode).setOnClickListener(lambda)
    }

    /**
     * visibility takes a View constant such as View.VISIBLE, View.INVISIBLE or View.GONE and is
     * applied as given.
     */
    fun showPreselectButton(view: View, visibility: Int) {
        view.findViewById<TextView>(R.id.preselect).visibility = visibility
    }

    fun showEditMode(view: View, visibility: Int) {
        view.findViewById<TextView>(R.id.tv_edit).visibility = visibility
    }

    fun showRotaryMode(view: View, visibility: Int) {
        view.findViewById<ImageView>(R.id.img_rotary_mode).visibility = visibility
    }
}
