/*
 * Wraps either a literal string or a string resource id, resolved to text during composition.
 */
package ch.zenrizo.joe.compose.components

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

import ch.zenrizo.joe.compose.helper.stringResource

data class StrOrRes(@StringRes val res: Int? = null, private val str: String? = null) {
    @Composable
    fun string(): String {
        // A non-null str takes priority; otherwise res, possibly null, goes to the helper
        // stringResource.
        return str ?: stringResource(res)
    }
}
