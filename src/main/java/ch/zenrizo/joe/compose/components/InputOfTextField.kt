/*
 * Holds a text field's observable state, its type and its keyboard action; onValueChanged writes
 * each edit back into that state.
 */
package ch.zenrizo.joe.compose.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.ImeAction

class InputOfTextField(
    val typeOfTextField: TypeOfTextField = TypeOfTextField.Normal,
    textInit: String? = "",
    val imeAction: ImeAction = ImeAction.Default,
) {
    /**
     * A null textInit starts the field as an empty string.
     */
    val state: MutableState<StateOfTextField> = mutableStateOf(StateOfTextField(textInit.orEmpty()))
    val onValueChanged: (String) -> Unit = {
        state.value = state.value.copy(it)
    }
}
