/*
 * Holds one maintenance item's name, image, process type and percentage value, and renders that
 * value into three TextViews: at 100 or more it shows the red action state with the start-cleaning
 * view, otherwise the white good-condition state.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.maintenance

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.zenrizo.joe.R
import allatro.src.shared_model.ProcessType

data class
Maintenance(
    val name: String, val imageRes: Int, val type: ProcessType, var value: Int , var background: Int, var barVisible: Boolean? = true
)
{

    val isBarVisible: Boolean
        get() {
            // A value of 100 or more hides the bar whatever barVisible says, and below that a null
            // barVisible also hides it.
            if (value >= 100){
                return false
            }
            barVisible?.let {
                return it
            }
            return false
        }

    fun setConditionText(
        descriptionTv: TextView,
        valueTv: TextView,
        startCleaning: TextView,
        context: Context,
    ) {

        valueTv.text = value.toString() + "%"
        if (value >= 100) {
            descriptionTv.setTextColor(ContextCompat.getColor(context, R.color.red))
            descriptionTv.text = context.getString(R.string.joe_machine_cockpit_action)
            valueTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_dot, 0, 0, 0)
            startCleaning.visibility = View.VISIBLE
        } else {
            descriptionTv.setTextColor(ContextCompat.getColor(context, R.color.white))
            descriptionTv.text = context.getString(R.string.joe_machine_cockpit_good_condition)
            valueTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            startCleaning.visibility = View.INVISIBLE
        }
    }
}
