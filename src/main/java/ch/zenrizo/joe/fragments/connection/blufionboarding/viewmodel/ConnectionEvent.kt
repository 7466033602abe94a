/*
 * Wraps the single integer code carried by each Blufi connection event.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel

data class ConnectionEvent(val code: Int)
