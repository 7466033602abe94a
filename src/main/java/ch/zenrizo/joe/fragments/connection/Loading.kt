package ch.zenrizo.joe.fragments.connection

/**
 * With a private constructor, only subclasses declared in this file can extend it.
 */
sealed class Loading<T : Any> private constructor()
