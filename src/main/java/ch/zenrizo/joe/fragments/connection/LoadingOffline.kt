/*
 * Loading state holding a result of type T that may be null.
 */
package ch.zenrizo.joe.fragments.connection

data class LoadingOffline<T>(val result: T?) : Loading<T>()
