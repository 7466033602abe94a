/*
 * Holds one maintenance item's display data, derived from its progress value.
 */
package ch.zenrizo.joe.fragments.maintenance.model

import ch.zenrizo.joe.R
import allatro.src.shared_model.ProcessType

data class Maintenance(
    val name: String,
    val imageRes: Int,
    val type: ProcessType,
    var value: Int,
    var background: Int,
    var barVisible: Boolean? = true
) {
fun isBarVisible(): Boolean {
    // At value 100 or more the bar is hidden; below that, a null barVisible counts as false.
    return if (value >= 100) false else barVisible ?: false
}

    fun getBackgroundCell(): Int {
        return if (value >= 100) R.drawable.rounded_selector_red else R.drawable.rounded_selector_blue
    }
}
