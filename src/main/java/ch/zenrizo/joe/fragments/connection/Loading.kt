package ch.zenrizo.joe.fragments.connection

/**
 * The loading states of a BaseLoadingFragment: the Loading* classes of this package.
 */
sealed class Loading<T>
