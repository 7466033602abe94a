/*
 * Shows toasts from a Context, lasting LENGTH_LONG unless a duration is given. The API error toast
 * shows the given string resource, or the general error string when none is given.
 */
package ch.zenrizo.joe.utils.extensions

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import ch.zenrizo.joe.R

fun Context.showToast(strText: String, duration: Int? = null) {
    Toast.makeText(this, strText, duration ?: Toast.LENGTH_LONG).show()
}

fun Context.showToast(@StringRes resId: Int, duration: Int? = null) {
    Toast.makeText(this, getText(resId), duration ?: Toast.LENGTH_LONG).show()
}

fun Context.showApiErrorToast(apiText: String, @StringRes showErrorId: Int? = null, duration: Int? = null) {
    val text = getText(showErrorId ?: R.string.joe_general_error)

    Toast.makeText(this, text, duration ?: Toast.LENGTH_LONG).show()
}
