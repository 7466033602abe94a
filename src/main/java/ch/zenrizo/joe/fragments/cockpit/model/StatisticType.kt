/*
 * Pairs each statistic kind with its code: product counter 0, maintenance counter 2.
 */
package ch.zenrizo.joe.fragments.cockpit.model

enum class StatisticType (val type: Int) {
    PRODUCT_COUNTER(0),
    MAINTENANCE_COUNTER(2)
}
