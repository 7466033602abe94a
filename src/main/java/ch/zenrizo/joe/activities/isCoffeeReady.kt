/*
 * Decides from a status whether coffee is ready to make.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.common.Status

/**
 * A null status counts as not ready; any active blocking alert also blocks readiness.
 */
fun isCoffeeReady(status: Status?): Boolean =
    status != null && status.coffeeReadyFlag && !status.isProgress && status.activeBlockingAlerts.isEmpty()
