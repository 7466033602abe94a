/*
 * Loading state without payload; data class equality rests only on a.
 */
package ch.zenrizo.joe.fragments.connection

data class LoadingReady<T>(val a: Int = 0) : Loading<T>()
