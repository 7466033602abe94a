/*
 * Converts a product argument between its Gson API form and the Room DBProductArgument row, in
 * both directions.
 */
package ch.zenrizo.joe.api.model

import ch.zenrizo.joe.room.DBProductArgument
import com.google.gson.annotations.SerializedName

data class ApiProductArgument(
	@SerializedName("argument") val argument: String? = null,
	@SerializedName("value") val value: String? = null
) {

	constructor(dbProductArgument: DBProductArgument) : this(
		argument = dbProductArgument.argument,
		value = dbProductArgument.value
	)

	/**
	 * Yields null unless both fields are non-null, so an incomplete API entry produces no database
	 * row.
	 */
	fun toDbProductArgument(productId: Int): DBProductArgument? = if (argument != null && value != null) {
		DBProductArgument(
			productId = productId,
			argument = argument,
			value = value
		)
	} else null
}
