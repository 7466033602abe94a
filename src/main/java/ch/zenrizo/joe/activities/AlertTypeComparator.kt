/*
 * Orders alerts by their type alone, using the type's natural ordering.
 */
package ch.zenrizo.joe.activities

import allatro.src.shared_model.Alert

class AlertTypeComparator : Comparator<Alert> {
    override fun compare(o1: Alert, o2: Alert) = compareValues(
        o1.type, o2.type
    )
}
