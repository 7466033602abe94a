/*
 * Describes a validation failure by a string resource id or literal text; either may be null.
 */
package ch.zenrizo.joe.compose.components

import androidx.annotation.StringRes

data class ValidationError(@StringRes val errorRes: Int? = null, val errorString: String? = null)
