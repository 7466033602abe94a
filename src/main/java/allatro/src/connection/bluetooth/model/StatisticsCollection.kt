/*
 * Groups four nullable statistic snapshots: product, maintenance counter, maintenance status and
 * daily counter.
 */
package allatro.src.connection.bluetooth.model

class StatisticsCollection(val productCounter: StatisticStateEmit?, val maintenanceCounter: StatisticStateEmit?, val maintenanceStatus: StatisticStateEmit?, val dailyCounter: StatisticStateEmit?)
