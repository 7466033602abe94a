/*
 * Holds a text field's current text and an optional validation error, defaulting to none.
 */
package ch.zenrizo.joe.compose.components

data class StateOfTextField(
    val text: String,
    val error: ValidationError? = null
)
