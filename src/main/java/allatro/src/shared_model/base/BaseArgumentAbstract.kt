/*
 * Gives arguments default state: an empty current value, enabled, and a zero picture progress
 * range. It also decides whether an argument counts as water.
 */
package allatro.src.shared_model.base

abstract class BaseArgumentAbstract : BaseArgument {

    override var currentValue: String = ""

    override var disabled: Boolean = false

    var isPModeAdjust = true

    fun isDisabled(): Boolean {
        return disabled
    }

    override var pictureProgressFrom: Int = 0

    override var pictureProgressTo: Int = 0

    /**
     * True when text is "94" or the code is F4 or F10, ignoring case. These codes are
     * ARGUMENT_WATER and ARGUMENT_BYPASS.
     */
    override fun isWaterArg(): Boolean {
        return text.equals("94", ignoreCase = true) ||
                argument.equals("F4", ignoreCase = true) ||
                argument.equals("F10", ignoreCase = true)
    }
}
