/*
 * Lists the sort orders for statistic values, each pairing a function that gives a string key with
 * a reverse flag. getNext cycles through them in declaration order and wraps from NO_SORTING back
 * to BY_COUNT_HIGH2LOW.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.statistics

import android.content.Context
import ch.zenrizo.joe.helpers.getStringByKey
import allatro.src.connection.bluetooth.model.StatisticValue

enum class SortingType(val sortLambda: (StatisticValue, Context) -> String, val reverse: Boolean) {
    /**
     * Zero-padding to 8 digits makes string order match numeric order, so 42 becomes "00000042"
     * and sorts before 100 ("00000100").
     */
    BY_COUNT_HIGH2LOW({ item , _ -> (item.value.toString().padStart(8, '0')) }, true),
    BY_COUNT_LOW2HIGH({ item , _ -> (item.value.toString().padStart(8, '0')) }, false),
    BY_NAME_HIGH2LOW({ item , context -> context.getString(context.resources.getStringByKey(item.key))  }, true),
    BY_NAME_LOW2HIGH({ item , context -> context.getString(context.resources.getStringByKey(item.key))  }, false),
    NO_SORTING({ _ , _ -> "" }, false);

    fun getNext(): SortingType {
        return values()[(ordinal + 1) % values().size]
    }
}
