/*
 * One product in a readout; consumptions defaults to 0, slot to null.
 */
package ch.zenrizo.joe.api.model

data class CoffeeMachineReadoutProduct(
    val id: String,
    val consumptions: Int = 0,
    val slot: Int? = null,
    val parameters: List<ReadOutProductParameter> = listOf()
)
