/*
 * Pairs a count of distinct days with a count of total intakes.
 */
package ch.zenrizo.joe.room

data class UsageStatisticsResult(
    val countDistinctDays: Int,
    val countTotalIntakes: Int,
)
