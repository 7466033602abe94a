/*
 * Lists maintenance process types, each with a counter key and an optional status key.
 */
package allatro.src.shared_model

import allatro.src.connection.bluetooth.model.StatisticValue

enum class ProcessType(val counterKey: String, val statusKey: String? = null) {

    FilterChange("34", "39"),
    Cleaning("33", "37"),
    CappuClean("41"),
    Decalc("35", "38"),
    CappuRinse("40"),
    CoffeeRinse("36");

    companion object {
        fun getByStatisticValue(statisticValue: StatisticValue): ProcessType? {
            return try {
                // Matches the statistic type's name against these constant names; a missing type
                // or a name with no matching constant yields null.
                val key = statisticValue.type?.name ?: ""
                valueOf(key)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

}
