/*
 * Declares a Boolean subject and a reset, plus integer codes for views, a Bluetooth request and
 * view types. Values repeat across groups, so a code is distinct only within its own group.
 */
package allatro.src.connection.bluetooth

import io.reactivex.subjects.Subject

interface StateManager {
    fun notifySubject(): Subject<Boolean>
    fun reset()

    companion object {
        val PROCESS_VIEW_START_CODE = 0
        val PREPARATION_VIEW_CODE = 1
        val REGULATION_VIEW_CODE = 2

        val BLUETOOTH_REQUEST_CODE = 0

        val VIEW_TYPE_DONT_CARE = 0
        val VIEW_TYPE_ALERT = 1
        val VIEW_TYPE_BOCKING_ALERT = 2
        val VIEW_TYPE_PROCESS = 3
        val VIEW_TYPE_PRODUCT = 4
        val VIEW_TYPE_NOTIFICATION = 5
        val VIEW_TYPE_INCASSO = 6
        val VIEW_TYPE_MAINTENANCE_ALERT = 7
    }
}
