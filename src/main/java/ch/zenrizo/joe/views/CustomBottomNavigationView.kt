/*
 * A three-button bottom bar that keeps one selected button by view id, marks it selected and
 * reports changes to a listener. Clicks change the selection only when a listener exists and
 * answers false to shouldShowAlertsOnButtonClick. Init selects the first button before any
 * listener can be set, so that change reaches nobody.
 */
package ch.zenrizo.joe.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import ch.zenrizo.joe.R
import kotlin.properties.Delegates

class CustomBottomNavigationView : LinearLayout {

    companion object {
        const val MENU_OVERVIEW = 0
        const val MENU_STATISTICS = 1
        const val MENU_TIPS = 2

        // View ids of the menu buttons, indexed by the MENU_* positions
        val menu = listOf(R.id.menu_overview, R.id.menu_statistics, R.id.menu_tips)
    }

    var listener: ICustomBottomNavigationView? = null
    /**
     * Holds a view id, not a MENU_* position; every assignment refreshes the buttons, but the
     * listener is called only when the id differs.
     */
    private var currentSelected: Int? by Delegates.observable(null as Int?) { _, old, new ->
        updateUI(old, new)

        if (old != new) {
            listener?.onSelectedMenuChanged(new ?: 0)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        View.inflate(context, R.layout.custom_bottom_navigation_layout, this)
        findViewById<AppCompatImageButton>(R.id.menu_overview).setOnClickListener { handleButtonClick(MENU_OVERVIEW) }
        findViewById<AppCompatImageButton>(R.id.menu_statistics).setOnClickListener { handleButtonClick(MENU_STATISTICS) }
        findViewById<AppCompatImageButton>(R.id.menu_tips).setOnClickListener { handleButtonClick(MENU_TIPS) }
        currentSelected = menu.first()
    }

    fun updateUI(old: Int?, new: Int?) {
        old?.let { findViewById<ImageButton>(it)?.isSelected = false }
        new?.let { findViewById<ImageButton>(it)?.isSelected = true }
    }

    fun updatePageSelected(position: Int) {
        // Position 0 to 2 maps to a button id; others throw.
        currentSelected = menu[position]
    }

    private fun handleButtonClick(menu: Int) {
        if (listener?.shouldShowAlertsOnButtonClick() == false) {
            currentSelected = CustomBottomNavigationView.menu[menu]
        }
    }
}
