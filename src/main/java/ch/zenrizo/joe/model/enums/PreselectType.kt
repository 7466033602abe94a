package ch.zenrizo.joe.model.enums

import ch.zenrizo.joe.R
import allatro.src.shared_model.interfaces.PreselectArgument

/**
 * Note: This Enum matches the PreselectArgument Enum of the SDK but with added values for the UI such as String text,
 * icon, custom fake sweet foam ids...
 */
enum class PreselectType(
    val textKey: Int,
    val drawable: Int,
    val backgroundCircle: Int,
    val id: Int,
) {
    /**
     * Id 0 sets no bit, so it adds nothing to the hex value and is never decoded from it.
     */
    NONE_ITEM(R.string.joe_preselect_clear, 0, 0, 0),
    POWDER_ITEM(R.string.joe_preselect_4_selected, R.drawable.ic_preselect_powder, R.drawable.rounded_bg_burgundy_circle  ,1 shl 3),
    DOUBLE_SHOT_ITEM(R.string.joe_preselect_3_selected, R.drawable.ic_preselect_double,R.drawable.rounded_bg_green_circle , 1 shl 2),
    EXTRA_SHOT_ITEM(R.string.joe_preselect_2_selected, R.drawable.ic_preselect_extra_shot,R.drawable.rounded_bg_brown_circle, 1 shl 1),
    COLD_BREW_ITEM(R.string.joe_preselect_1_selected, R.drawable.ic_preselect_cold_brew, R.drawable.rounded_bg_light_blue_circle, 1 shl 0),
    SWEET_FOAM_ITEM(R.string.joe_preselect_5_selected, R.drawable.ic_preselect_sweet_foam, R.drawable.rounded_bg_dark_yellow_circle, 1 shl 4),
    FAKE_SWEET_FOAM_ITEM(R.string.joe_preselect_5_selected, R.drawable.ic_preselect_sweet_foam, R.drawable.rounded_bg_dark_yellow_circle, 1 shl 5),
    /**
     * Ids are single bits; bit 0x40 has no type, so it is dropped when decoding.
     */
    LIGHT_BREW_ITEM(R.string.joe_preselect_7_selected, R.drawable.ic_preselect_lightbrew,R.drawable.rounded_bg_dark_brown_circle, 1 shl 7)
    ;

    /**
     * Member property, so it needs an instance but always yields NONE_ITEM.
     */
    val default: PreselectType get() = NONE_ITEM

    fun toPreselectArgument(): PreselectArgument = when(this) {
        NONE_ITEM -> PreselectArgument.NONE_ITEM
        POWDER_ITEM -> PreselectArgument.POWDER_ITEM
        DOUBLE_SHOT_ITEM -> PreselectArgument.DOUBLE_SHOT_ITEM
        EXTRA_SHOT_ITEM -> PreselectArgument.EXTRA_SHOT_ITEM
        COLD_BREW_ITEM -> PreselectArgument.COLD_BREW_ITEM
        SWEET_FOAM_ITEM -> PreselectArgument.SWEET_FOAM_ITEM
        FAKE_SWEET_FOAM_ITEM -> PreselectArgument.FAKE_SWEET_FOAM_ITEM
        LIGHT_BREW_ITEM -> PreselectArgument.LIGHT_BREW_ITEM
    }

    companion object {
        fun fromString(value: String?): PreselectType {
            // Null or any name without an exact, case-sensitive constant match gives NONE_ITEM.
            return if (value == null) NONE_ITEM
            else try {
                enumValueOf<PreselectType>(value)
            } catch (e: IllegalArgumentException) {
                null
            } ?: NONE_ITEM
        }

        fun fromPreselectArgument(preselectArgument: PreselectArgument): PreselectType {
            // Relies on both enums using identical constant names; an unmatched name becomes
            // NONE_ITEM.
            return PreselectType.fromString(preselectArgument.name)
        }

        fun List<PreselectType>.convertPreselectTypesToHexValue(): String {
            // The sum equals a bit mask only if each type appears once: COLD_BREW twice sums to 2
            // and decodes as EXTRA_SHOT.
            val decimalValue = this.sumOf { it.id }
            return decimalValue.toHex()
        }

        // Each set bit of the value (up to the value itself) maps to the type with that id.
        fun Int.getPreselectTypeList(): List<PreselectType> {
            // Bits are visited in ascending order, e.g. 19 (0x13) gives COLD_BREW, EXTRA_SHOT and
            // SWEET_FOAM; zero or negative gives an empty list.
            return generateSequence(1) { it shl 1 }
                .takeWhile { it <= this }
                .filter { it and this != 0 }
                .mapNotNull { bit -> values().firstOrNull { it.id == bit } }
                .toList()
        }

        fun String.getPreselectTypesFromHexValue(): List<PreselectType> {
            // Invalid hex becomes 0 and so an empty list; either letter case parses.
            val decimalValue = this.toIntOrNull(16) ?: 0
            return decimalValue.getPreselectTypeList()
        }

        /**
         * Padding in dp of a preselect icon inside its circle on a product card: none without a
         * preselect, 8 dp on the larger cards (four cells and more), 5 dp otherwise.
         */
        fun getPaddingInDp(preselectType: PreselectType, productSize: Int, @Suppress("UNUSED_PARAMETER") orientation: Int): Float =
            if (preselectType == NONE_ITEM) 0f else if (productSize >= 4) 8f else 5f

        fun Int.toHex(): String {
            // Lowercase and unpadded, e.g. 24 gives "18".
            return this.toString(16)
        }
    }
}

fun List<PreselectType>.isNoneType(): Boolean {
    // A list containing NONE_ITEM counts as none even alongside other types.
    return this.isEmpty() || this.any { it == PreselectType.NONE_ITEM }
}
