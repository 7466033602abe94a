/*
 * Enumerates preselection options; some carry an argument position with a two-character value,
 * while entries with null pairs carry no argument. The companion lists every entry, maps XML
 * attribute names to entries and parses enum names, falling back to NONE_ITEM.
 */
package allatro.src.shared_model.interfaces

enum class PreselectArgument(val argPos: Int?, val argValue: String?) {
    NONE_ITEM(null, null),
    POWDER_ITEM(2, "00"),
    DOUBLE_SHOT_ITEM(null, null),
    EXTRA_SHOT_ITEM(7, "02"),
    COLD_BREW_ITEM(6, "80"),
    // sent through slot 15 (sweet foam) or handled in the app only, like DOUBLE_SHOT_ITEM
    SWEET_FOAM_ITEM(null, null),
    FAKE_SWEET_FOAM_ITEM(null, null),
    LIGHT_BREW_ITEM(null, null);

    companion object {
        /**
         * Builds a new list on each call, with DOUBLE_SHOT_ITEM placed before POWDER_ITEM, unlike
         * the declaration order.
         */
        fun getAllPreselectTypes(): List<PreselectArgument> {
            return listOf(
                NONE_ITEM, DOUBLE_SHOT_ITEM, POWDER_ITEM, EXTRA_SHOT_ITEM, COLD_BREW_ITEM,
                SWEET_FOAM_ITEM, FAKE_SWEET_FOAM_ITEM, LIGHT_BREW_ITEM
            )
        }

        /**
         * The rename keeps the property getter's JVM name from clashing with
         * getAllPreselectTypes().
         */
        @get:JvmName("allPreselectTypesList")
        val allPreselectTypes: List<PreselectArgument> get() = getAllPreselectTypes()

        // attribute names of a PRESELECTION COMBINATION
        val xmlValueMapping: Map<String, PreselectArgument> = mapOf(
            "double" to DOUBLE_SHOT_ITEM, "powder" to POWDER_ITEM, "xtrashot" to EXTRA_SHOT_ITEM,
            "coldbrew" to COLD_BREW_ITEM, "sweetfoam" to SWEET_FOAM_ITEM,
            "fakesweetfoam" to FAKE_SWEET_FOAM_ITEM, "lightbrew" to LIGHT_BREW_ITEM
        )

        /**
         * A match must be the exact constant name, so "COLD_BREW_ITEM" parses but "coldbrew" or
         * null gives NONE_ITEM; the inner return leaves fromString at once, while a failed valueOf
         * falls through to null and then to the default.
         */
        fun fromString(value: String?): PreselectArgument {
            return value?.let {
                try {
                    return valueOf(it)
                } catch (ex: java.lang.IllegalArgumentException) {
                }
                return@let null
            }
                ?: NONE_ITEM
        }
    }
}
