package ch.zenrizo.joe.compose.helper

/**
 * Sealed type with exactly two singleton cases, Width and Height.
 */
sealed class Fill {
    object Width : Fill()
    object Height : Fill()
}
