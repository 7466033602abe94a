/*
 * Sorts unblocked info alerts after all other alerts, since false orders before true.
 */
package ch.zenrizo.joe.activities

import allatro.src.shared_model.Alert

class BlockedInfoComparator: Comparator<Alert> {
    override fun compare(o1: Alert, o2: Alert): Int {
        return compareValues(o1.blocked == null && o1.type == Alert.AlertType.info, o2.blocked == null && o2.type == Alert.AlertType.info)
    }
}
