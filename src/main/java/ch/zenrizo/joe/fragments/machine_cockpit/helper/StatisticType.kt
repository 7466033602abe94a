package ch.zenrizo.joe.fragments.machine_cockpit.helper

// The two statistic types visible in the coffee machine cockpit fragment
enum class StatisticType(val type: Int) {
    /**
     * Lookups must use type, not ordinal, because MAINTENANCE_COUNTER has ordinal 1 but type 2.
     */
    PRODUCT_COUNTER(0),
    MAINTENANCE_COUNTER(2)
}
