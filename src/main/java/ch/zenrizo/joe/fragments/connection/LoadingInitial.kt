/*
 * Loading state with no payload; its field a defaults to zero.
 */
package ch.zenrizo.joe.fragments.connection

data class LoadingInitial<T>(val a: Int = 0) : Loading<T>()
