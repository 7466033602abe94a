/*
 * Reacts to a status stream error by setting the alerts-visibility flow to false; the collector
 * and the throwable are not inspected.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.common.Status
import kotlinx.coroutines.flow.FlowCollector

class StatusErrorHandler(
    private val activity: GodActivity
) {
    suspend operator fun invoke(collector: FlowCollector<Status>, throwable: Throwable) {
        activity.viewModel.showAlertsStatusFlow.value = false
    }
}
