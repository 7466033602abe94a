/*
 * Callback that stores a received image string, possibly null, on the frog's coffee machine.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.common.Frog

class CoffeeMachineImageSetter(private val frog: Frog) : (String?) -> Unit {

    override fun invoke(image: String?) {
        frog.coffeeMachine.coffeeMachineImage = image
    }
}
