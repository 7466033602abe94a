/*
 * Bundles one snapshot of statistic values, as an ordered list and a keyed map, timestamped at
 * construction unless a date is given.
 */
package allatro.src.connection.bluetooth.model

import java.util.Date

@Suppress("LoggingSimilarMessage")
class StatisticStateEmit @JvmOverloads constructor(val valueList : List<StatisticValue>, val valueMap : Map<String, StatisticValue>, date: Date = Date()) {

    val date : Date

    init {
        this.date = date
    }

    /**
     * Prints each value as "type: value", using "null" when the type is missing.
     */
    override fun toString() = "StatisticStateEmit(${valueList.map { "${it.type?.name ?: "null"}: ${it.value}" }})"
}
