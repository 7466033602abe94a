/*
 * Loading state that carries the exception that ended a load.
 */
package ch.zenrizo.joe.fragments.connection

data class LoadingError<T>(val exception: Exception) : Loading<T>()
