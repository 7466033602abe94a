/*
 * Pairs a parameter id with a hex value in upper case with an even digit count, built from a
 * stored product argument or straight from hex.
 */
package ch.zenrizo.joe.api.model

import ch.zenrizo.joe.room.DBProductArgument

data class ReadOutProductParameter(val id: String, val value: String) {

    constructor(dbProductArgument: DBProductArgument) : this(dbProductArgument.argument, toIntegerString(dbProductArgument.value))


    companion object {
        // upper-cases the hex value and pads it to an even number of digits
        private fun toIntegerString(hex: String?): String {
            // Null hex gives an empty string, whose even length leaves it unpadded.
            val uppercase = hex?.uppercase().orEmpty()
            // "abc" has three digits, so it becomes "0ABC"; "ff" stays "FF".
            return if (uppercase.length % 2 == 1) "0$uppercase" else uppercase
        }

        @Suppress("unused")
        fun fromHex(id: String, hexValue: String): ReadOutProductParameter {
            return ReadOutProductParameter(
                id, toIntegerString(hexValue)
            )
        }
    }


}
