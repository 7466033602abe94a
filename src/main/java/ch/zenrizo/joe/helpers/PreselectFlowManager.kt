/*
 * Keeps the preselect options for one coffee machine and product in a single state flow, and
 * exposes the item list and the selected types as derived flows. resetPreselects builds the item
 * list from the machine's supported preselections, filtered by the product's data, and loads the
 * allowed combinations. A click toggles one item, then grays out each unselected item that no
 * allowed combination shares with the current selection. Every change goes through
 * MutableStateFlow.update, so each click or reset replaces the state as one step.
 */
package ch.zenrizo.joe.helpers

import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import allatro.src.shared_model.CoffeeMachine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class PreselectFlowManager {
    private val _currentPreselectState = MutableStateFlow(PreselectState())
    val currentPreselectConfiguration: Flow<List<PreselectItem>> = _currentPreselectState.map { it.currentPreselectConfiguration }
    val selectedPreselectTypes: Flow<List<PreselectType>> = currentPreselectConfiguration.map { configuration ->
        configuration.filter { it.isSelected }.map { it.type }
    }

    fun clickOnPreselect(clickedPreselect: PreselectItem): Boolean {
        return clickOnPreselect(clickedPreselect.type)
    }

    // Returns false when the clicked preselect is unknown or grayed out.
    fun clickOnPreselect(clickedPreselect: PreselectType): Boolean {
        // Written from inside the update lambda, so the result can be returned once the update
        // finishes.
        var clickHandled = true
        _currentPreselectState.update {
            val currentPreselectItem = it.currentPreselectConfiguration.find {
                it.type == clickedPreselect
            }

            if (currentPreselectItem == null || currentPreselectItem.isGrayedOut) {
                clickHandled = false
                return@update it
            }

            // Choosing NONE_ITEM clears every selection and every gray-out in one step.
            if (currentPreselectItem.type == PreselectType.NONE_ITEM) {
                clickHandled = true
                return@update it.copy(
                    currentPreselectConfiguration = it.currentPreselectConfiguration.map {
                        it.copy(
                            isSelected = false,
                            isGrayedOut = false,
                        )
                    }
                )
            }

            // Toggles by id, so clicking a selected item deselects it.
            val newPreselectConfig = it.currentPreselectConfiguration
                .map {
                    if (it.type.id == currentPreselectItem.type.id) {
                        it.copy(isSelected = !it.isSelected)
                    } else {
                        it
                    }
                }

            val currentSelections = newPreselectConfig.filter { it.isSelected }
                .map { it.type }
            // Keeps only combinations that contain every current selection, then gathers their
            // other members. Example: combinations [A,B] and [A,C] with A selected give B and C;
            // with A and B selected only [A,B] qualifies, so C becomes grayed out.
            val validCombinationTypes = it.allowedPreselectCombinations
                .filter { it.map { it.id }.containsAll(currentSelections.map { it.id }) }
                .flatten()
                .distinct()
                .filter { it !in currentSelections }

            val validCombinations = validCombinationTypes + PreselectType.NONE_ITEM

            it.copy(
                currentPreselectConfiguration = if(newPreselectConfig.isEmpty() || newPreselectConfig.none { it.isSelected }) {
                    newPreselectConfig.map {
                        it.copy(
                            isGrayedOut = false
                        )
                    }
                } else {
                    newPreselectConfig.map {
                        it.copy(
                            isGrayedOut = it.type !in validCombinations && !it.isSelected
                        )
                    }
                }
            )
        }
        return clickHandled
    }

    fun resetPreselects(coffeeMachine: CoffeeMachine, product: AppProduct? = null) {
        val productId = product?.dbProduct?.productCode
        _currentPreselectState.update {
            // Same machine and product leaves the state alone, which keeps the user's current
            // selection.
            if(it.lastCoffeeMachineModelName == coffeeMachine.modelName &&
                productId == it.lastProductId) {
                return@update it
            }

            val productData = coffeeMachine.products.xml[productId]

            val newPreselectConfiguration = coffeeMachine.supportedPreselection.map { PreselectItem(PreselectType.fromPreselectArgument(it)) }
                .filter { productData?.isPreselectionSupported(it.type.toPreselectArgument()) ?: true }
                .filter { it.type != PreselectType.NONE_ITEM } + PreselectItem(PreselectType.NONE_ITEM)

            // Without multiplePreselects the list is empty, so any selection grays out every
            // unselected item except NONE_ITEM.
            val allowedPreselectCombinations = (coffeeMachine.multiplePreselects
                ?.map { it.map { PreselectType.fromPreselectArgument(it) } }
                ?: listOf()
            )

            PreselectState(
                coffeeMachine.modelName,
                productId ?: "",
                newPreselectConfiguration,
                allowedPreselectCombinations
            )
        }
    }

}
