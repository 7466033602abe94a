/*
 * Holds the preselect arguments that were chosen, plus flags for frother and grinder instructions.
 */
package allatro.src.shared_model.product

import allatro.src.shared_model.interfaces.PreselectArgument

data class ProductStartData(
    val preselectTypeSelected: List<PreselectArgument>,
    val frotherInstructions: Boolean,
    val grinderInstructions: Boolean
)
