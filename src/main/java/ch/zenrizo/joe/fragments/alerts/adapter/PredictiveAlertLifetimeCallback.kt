/*
 * Receives the card events from PredictiveAlertLifetimeAdapter: starting a maintenance process,
 * reporting a machine's switch state for a process, and closing the cards.
 */
package ch.zenrizo.joe.fragments.alerts.adapter

import allatro.src.shared_model.ProcessType

/**
 * Callback interface for predictive and lifetime maintenance alerts
 */
interface PredictiveAlertLifetimeCallback {
    fun onStartProcessClicked(processType: ProcessType)
    fun updateMaintenanceAlert(
        coffeeMachineName: String? = null,
        processType: ProcessType? = null,
        checked: Boolean = false
    )
    fun onCloseClicked()
}
