/*
 * Mutable description of a menu button, whose name starts null and whose numeric fields start at
 * zero.
 */
package allatro.src.shared_model.menu

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ButtonMenuItem {
    var name: String? = null;

    //should be active at first
    var isActive: Boolean = true;
    var internalLinkId: Int = 0;
    var drawable: Int = 0;
    var backgroundColorId: Int = 0;
}
