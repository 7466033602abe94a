/*
 * Acts as a function: it builds a coffee machine from the given frog value and returns that
 * machine's XML products map.
 */
package ch.zenrizo.joe.api.repositories

import allatro.src.connection.CoffeeMachineGenerator
import allatro.src.shared_model.product.Product

internal object XmlProductsLookup : (Int) -> Map<String, Product> {
    override fun invoke(frog: Int) =
        CoffeeMachineGenerator.buildCoffeeMachineFromFrog(frog)
            .products
            .xml
}
