/*
 * Names the string codes that identify product arguments. Most codes are "F" plus a number, and
 * suffixes mark variants of one code.
 */
package allatro.src.shared_model.constants

class ArgumentConstant {
    companion object {
        const val ARGUMENT_PRESELECT = "F0"
        const val ARGUMENT_GRINDER = "F2"
        /**
         * "F2_H" matches neither pattern in AppProduct.getStartIndexFromArgument, so that method
         * returns null for it.
         */
        const val ARGUMENT_GRINDER_FREENESS = "F2_H"
        const val ARGUMENT_COFFEE_STRENGTH = "F3"
        const val ARGUMENT_WATER = "F4"
        const val ARGUMENT_MILK = "F5"
        const val ARGUMENT_MILK_FOAM = "F6"
        const val ARGUMENT_TEMPERATURE = "F7"
        const val ARGUMENT_STROKE = "F8"

        // milk foam break
        const val ARGUMENT_MILK_FOAM_BREAK = "F11"

        // milk temperature
        const val ARGUMENT_MILK_TEMPERATURE = "F14_2"

        // milk foam temperature
        const val ARGUMENT_MILK_FOAM_TEMPERATURE = "F14_1"

        // bypass
        const val ARGUMENT_BYPASS = "F10"

        /**
         * Not an argument code; it is a plain word with no F prefix.
         */
        const val BYPASS_TACHO_VALUE_DYNAMIC = "dynamic"
    }
}
