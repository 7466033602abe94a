/*
 * Payload-free loading state; all instances built with the default a compare equal.
 */
package ch.zenrizo.joe.fragments.connection

data class LoadingOfflineCheck<T>(val a: Int = 0) : Loading<T>()
