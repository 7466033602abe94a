/*
 * Pairs a mutable display title with its statistic type.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.helper

data class StatisticsMenu(var title: String, var type: StatisticType)
