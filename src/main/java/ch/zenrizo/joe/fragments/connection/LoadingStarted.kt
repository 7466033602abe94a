/*
 * Loading state with no payload beyond a, which defaults to zero.
 */
package ch.zenrizo.joe.fragments.connection

data class LoadingStarted<T>(val a: Int = 0) : Loading<T>()
