/*
 * Sends the Pmode product command through the current connection's adapter. It then switches to
 * the main thread to show a success or failure toast, hide the loading indicator and pop the back
 * stack.
 */
package ch.zenrizo.joe.fragments.product_settings

import android.widget.Toast

import androidx.navigation.fragment.findNavController

import ch.zenrizo.joe.R
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.views.LoadingView

import allatro.src.connection.common.Connection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PmodeProductCommandSender(
    private val product: AppProduct,
    private val fragment: ProductSettingsFragment
) {
    /**
     * The send runs on the caller's coroutine, but the UI block is launched separately and not
     * awaited, so invoke may return before the UI block runs.
     */
    suspend operator fun invoke() {
        // Only a missing connection or adapter counts as an error
        val error: Boolean =
            Connection.frog?.adapter?.sendPmodeProductCommand(
                product
            )?.let { false }
                ?: true
        GlobalScope.launch(Dispatchers.Main) {
            // All UI work is skipped if the fragment was detached or lost its view in the
            // meantime, because context and navigation would be unavailable.
            if (!fragment.isAdded || fragment.view == null) return@launch
            if (error) {
                Toast.makeText(
                    fragment.context,
                    R.string.joe_wiazrd_fehler,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    fragment.context,
                    fragment.resources.getString(R.string.joe_app_settings_menu_statistics_settings_email_saveSuccess),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // The view is there (checked above). A missing indicator is skipped.
            fragment.requireView().findViewById<LoadingView?>(R.id.loadingIndicatorProductSettings)?.hide()
            fragment.findNavController().popBackStack()
        }
    }
}
