package ch.zenrizo.joe.helpers

import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.enums.PreselectType

/**
 * Every field defaults to empty, so a new instance holds no machine, product or combinations.
 */
data class PreselectState(
    val lastCoffeeMachineModelName: String = "",

    // Last product ID
    val lastProductId: String = "",

    // Current list of preselect items
    val currentPreselectConfiguration: List<PreselectItem> = listOf(),

    // List of allowed preselect combinations
    val allowedPreselectCombinations: List<List<PreselectType>> = listOf()
)
