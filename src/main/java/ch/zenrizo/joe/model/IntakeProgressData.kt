/*
 * Pairs a slider key with its current value and its maximum.
 */
package ch.zenrizo.joe.model

data class IntakeProgressData(
    val sliderArgumentKey: String,
    val current: Int,
    val maximum: Int
)
