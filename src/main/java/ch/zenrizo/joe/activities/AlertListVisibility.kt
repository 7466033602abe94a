/*
 * Shows or hides the alert list compose view for each Boolean emitted by the collected flow.
 */
package ch.zenrizo.joe.activities

import androidx.core.view.isVisible

import kotlinx.coroutines.flow.FlowCollector

class AlertListVisibility(private val activity: GodActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.binding.alertListComposeView.isVisible = value
    }

}
