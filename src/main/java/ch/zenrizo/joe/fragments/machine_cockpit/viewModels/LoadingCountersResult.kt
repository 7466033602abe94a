/*
 * Bundles the maintenance counters, product counters and detail statistics from one counter load,
 * and any of the three may be null.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.viewModels

import ch.zenrizo.joe.fragments.machine_cockpit.helper.DetailStatics
import allatro.src.connection.bluetooth.model.StatisticValue

data class LoadingCountersResult(
    var maintenanceCounters: List<StatisticValue>?,
    var productCounters: List<StatisticValue>?,
    val detailsList: DetailStatics?,
)
