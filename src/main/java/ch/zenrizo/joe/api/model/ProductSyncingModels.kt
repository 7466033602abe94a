package ch.zenrizo.joe.api.model

import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.room.DBProductArgument

/**
 * finds the item where [DBProductArgument.argument] equals "F0" and tries to convert the value to an Int
 *
 * @return the converted [DBProductArgument.value] or the id of [PreselectType.NONE_ITEM], if the conversion is not possible
 */
fun List<DBProductArgument>.findPreselectAndConvertToInt() = firstOrNull { it.argument == "F0" }?.value?.toIntOrNull(16) ?: PreselectType.NONE_ITEM.id

/**
 * filters out the entity where the [DBProductArgument.argument] equals "F0" and converts the result into
 * a list of [ApiProductArgument]
 *
 * @return all viable arguments for syncing with the API
 */
fun List<DBProductArgument>.toApiProductArguments() = filterNot { it.argument == "F0" }.map { ApiProductArgument(it) }
