package allatro.src.connection.bluetooth.parser

import allatro.src.connection.common.Status

/**
 * Callback for the status command; the received status is ignored.
 */
internal object StatusCommandCallback : (Status) -> Unit {
    /**
     * Empty body, so invoking has no side effects for any status.
     */
    override fun invoke(value: Status) {
    }
}
