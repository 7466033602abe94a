/*
 * Maintenance status read-out, pairing a status id with an integer percentage.
 */
package ch.zenrizo.joe.api.model

data class ReadoutMaintenanceStatus(val id: String, val percent: Int)
