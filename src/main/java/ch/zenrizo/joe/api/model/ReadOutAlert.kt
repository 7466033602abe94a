/*
 * Alert read-out identified by a string id.
 */
package ch.zenrizo.joe.api.model

data class ReadOutAlert(val id: String) {
    /**
     * The bit number becomes its decimal text, so 5 gives "5".
     */
    constructor(bit: Int) : this(bit.toString())
}
