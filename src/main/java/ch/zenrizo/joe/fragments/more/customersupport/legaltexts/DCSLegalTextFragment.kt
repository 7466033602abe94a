/*
 * Shows the digital customer support legal texts through LegalTextNavGraph, using the dcsLegalDoc
 * documents. Accepting navigates to the support permissions screen, and back navigation pops the
 * back stack. Declining opens a cancel-only confirmation dialog and leaves the user on the legal
 * texts.
 */
package ch.zenrizo.joe.fragments.more.customersupport.legaltexts

import androidx.compose.runtime.Composable
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.model.dcsLegalDoc
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.compose.screens.legaltext.LegalTextNavGraph
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint()
class DCSLegalTextFragment : Hilt_DCSLegalTextFragment() {

    /**
     * If the fragment is not attached to an activity, no dialog is shown.
     */
    private fun showDeclineDialog() {
        activity
            ?.supportFragmentManager
            ?.let { fragmentManager ->
                val title = getString(R.string.joe_digital_customer_support_legal_popup_title)
                val message = getString(R.string.joe_digital_customer_support_legal_popup_message)

                // Only a left option labelled cancel is set, so the dialog offers no way to
                // proceed.
                val confirmFragment = GenericFragmentDialog.newInstance(
                    title,
                    message,
                    leftOptionText = getString(R.string.joe_general_cancel)
                )

                // The tag identifies this dialog in the activity's fragment manager.
                confirmFragment.show(fragmentManager, "genericFragment")
            }
    }

    @Composable
    override fun ComposeContent() {
        LegalTextNavGraph(
            legalDocDatas = dcsLegalDoc,
            onAccept = {
                findNavControllerOrNull(this)?.navigateSafely(R.id.permissions_digital_customer_support_fragment)
            },
            onDecline = ::showDeclineDialog,
            popBack = {
                findNavControllerOrNull(this)?.popBackStack()
            },
            pleaseReadText = androidx.compose.ui.res.stringResource(id = R.string.joe_digital_customer_support_legal_info),
            selectionScreenTitle = stringResource(id = R.string.joe_digital_customer_support_legal_title)
        )
    }

}
