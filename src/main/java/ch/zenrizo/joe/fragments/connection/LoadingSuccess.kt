/*
 * Loading state carrying the loaded result of type T, not nullable here.
 */
package ch.zenrizo.joe.fragments.connection

data class LoadingSuccess<T>(val result: T) : Loading<T>()
