/*
 * Maintenance counter read-out, pairing a counter id with its integer count.
 */
package ch.zenrizo.joe.api.model

data class ReadoutMaintenanceCounter(val id: String, val count: Int)
