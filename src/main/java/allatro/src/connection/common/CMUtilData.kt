/*
 * Holds one machine's display and instruction preferences as an immutable value and derives
 * updated copies from it. The three preheat and pulsing flags are false when they are not given.
 */
package allatro.src.connection.common

import allatro.src.shared_helpers.WaterUnit

data class CMUtilData(
    val unit: WaterUnit,
    val frotherInstructions: Boolean,
    val grinderInstructions: Boolean,
    val cEyeInstructions: Boolean,
    val boilerPreheatActive: Boolean = false,
    val milkfoamPreheatActive: Boolean = false,
    val milkfoamPulsing: Boolean = false,
) {
    /**
     * Builds a new instance in which each non-null argument replaces its field and each null keeps
     * the current value. For example, clone(unit = X) changes only the unit and keeps all six
     * flags.
     */
    fun clone(
        unit: WaterUnit? = null,
        frotherInstructions: Boolean? = null,
        grinderInstructions: Boolean? = null,
        cEyeInstructions: Boolean? = null,
        boilerPreheatActive: Boolean? = null,
        milkfoamPreheatActive: Boolean? = null,
        milkfoamPulsing: Boolean? = null,
    ): CMUtilData = CMUtilData(
        unit ?: this.unit,
        frotherInstructions ?: this.frotherInstructions,
        grinderInstructions ?: this.grinderInstructions,
        cEyeInstructions ?: this.cEyeInstructions,
        boilerPreheatActive ?: this.boilerPreheatActive,
        milkfoamPreheatActive ?: this.milkfoamPreheatActive,
        milkfoamPulsing ?: this.milkfoamPulsing,
    )
}
