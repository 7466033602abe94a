/*
 * Support call request; userId must be passed, while both var readouts default to null.
 */
package ch.zenrizo.joe.api.model

data class CustomerSupportCallRequest(
    var coffeeMachineReadout: CoffeeMachineReadout? = null,
    val userId: String?,
    var joeReadout: JoeReadout? = null,
)
