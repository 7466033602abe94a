/*
 * A closed set of field kinds, each fixing a keyboard type; Normal uses plain text.
 */
package ch.zenrizo.joe.compose.components

import androidx.compose.ui.text.input.KeyboardType

sealed class TypeOfTextField(val keyboardType: KeyboardType = KeyboardType.Text) {
    object Normal : TypeOfTextField()
}
