package ch.zenrizo.joe.helpers

import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.enums.PreselectType
import allatro.src.connection.common.Connection
import allatro.src.shared_model.CoffeeMachine

@Deprecated("Use PreselectFlowManager instead")
class PreselectItemsManager {

    /**
     * Read only once, when the manager is built. Null when there is no recent machine or it
     * reports no combinations.
     */
    var combinationList: List<List<PreselectType>>?

    init {
        combinationList =
            Connection.recentCoffeeMachine?.multiplePreselects?.map { it.map { PreselectType.fromPreselectArgument(it) }}
    }

    /**
     * Applies the selection state of [selectedItem] to the matching items in [itemList] and returns
     * a list of PreselectItems whose disabled state reflects the allowed preselect combinations.
     */
    fun getAllowedMultiplePreselectTypes(
        itemList: List<PreselectItem>,
        selectedItem: PreselectItem?
    ): List<PreselectItem> {
        // Set clicked selected state
        itemList.filter { it.type == selectedItem?.type }.forEach {
            // Changes the items inside itemList directly. The copies below come after this.
            it.isSelected = selectedItem?.isSelected ?: false
        }

        // Disable all items that are not allowed to be selected
        val selectedTypes = itemList.filter {
            it.isSelected
        }.map {
            it.type
        }

        // A combination counts only if it holds every selected type, compared by id. With
        // [[A,B],[A,C]] and A selected, A, B and C stay allowed. With A and B selected, only [A,B]
        // counts, so C is disabled.
        val allowedItems = combinationList?.filter {
            it.map { it.id }.containsAll(selectedTypes.map { it.id })
        }?.flatten()?.distinct() ?: listOf()

        // Checks if any is selected, if not reset all to allow everything
        return if (itemList.none { it.isSelected }) {
            itemList.map { item ->
                item.copy(isGrayedOut = false)
            }.toList()
        } else {
            itemList.map { item ->
                var preselect = item
                // Selected items keep their disabled flag. Only unselected ones are checked again.
                if (!item.isSelected) {
                    preselect =
                        item.copy(
                            isGrayedOut = !allowedItems.contains(item.type)
                        )
                }
                preselect
            }.toList()
        }
    }

    fun supportedMultiplePreselectItems(coffeeMachine: CoffeeMachine?): List<PreselectItem> {
        // Empty when the machine or its supported preselections are null.
        return coffeeMachine?.supportedPreselection?.map { PreselectType.fromPreselectArgument(it) }
            ?.map {
                PreselectItem(it)
            } ?: listOf()
    }

}
