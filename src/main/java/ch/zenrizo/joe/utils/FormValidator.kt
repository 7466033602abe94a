package ch.zenrizo.joe.utils

import ch.zenrizo.joe.R
import com.google.android.material.textfield.TextInputEditText

/**
 * Object for validating TextInputEditText fields in a form.
 */
object FormValidator {

    /**
     * Validates the provided TextInputEditText fields.
     *
     * @param editTexts The TextInputEditText fields to be validated.
     * @return `true` if all fields are filled, `false` otherwise.
     */
    fun validateForm(vararg editTexts: TextInputEditText): Boolean {
        // Starts true and is only ever cleared, so one empty field makes the whole form invalid.
        var isValid = true

        // Every field is checked, even after one fails, so all empty fields show their error at
        // once.
        editTexts.forEach { editText ->
            val input = editText.text?.toString()
            // Whitespace-only input counts as empty.
            if (input.isNullOrBlank()) {
                isValid = false
                editText.error = editText.context.getString(R.string.joe_accesibillity_address_input_empty_field)
            } else {
                // Clears any error left from an earlier attempt once the field is filled.
                editText.error = null
            }
        }

        return isValid
    }
}
