/*
 * Shows a Compose contact screen with two rows, one for writing and one for calling. The rows get
 * their captions from the activity-scoped view model's countryAgencyFlow, which is null until it
 * first emits. The write row either opens a web form or hands off to sendEmailIntent, depending on
 * showContactForm. The call row never dials directly: it opens a fee reminder dialog, and only
 * that dialog's right option calls sendPhoneIntent.
 */
package ch.zenrizo.joe.fragments.more.contactus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.GrayDivider
import ch.zenrizo.joe.compose.components.JoeIcon
import ch.zenrizo.joe.compose.components.NavigationLineItem
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.compose.theme.HORIZONTAL_PADDING
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_ContactUsFragment superclass from this annotation, and this fragment
 * extends it.
 */
@AndroidEntryPoint
class ContactUsFragment : Hilt_ContactUsFragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * state, and it outlives this fragment's view.
     */
    private val viewModel: SupportContactViewModel by activityViewModels()

    /**
     * Returns a composable lambda rather than drawing the icon, so it can fill
     * NavigationLineItem's startIcon slot. The end padding separates the icon from the row text.
     */
    private fun contactUsIcon(@DrawableRes icon: Int) = @Composable {
        JoeIcon(
            drawable = icon,
            modifier = Modifier.padding(end = HORIZONTAL_PADDING),
            color = MaterialTheme.colors.primary
        )
    }

    /**
     * Show dialog info additional call fees
     */
    private fun showAdditionalCostReminderDialog() {
        // Builds a new dialog on every tap of the call row.
        val dialog = GenericFragmentDialog.newInstance(
            title = getString(R.string.joe_machine_cockpit_kindly_reminder),
            description = getString(R.string.joe_statistic_call_fee_warning),
            leftOptionText = getString(R.string.joe_general_cancel),
            rightOptionText = getString(R.string.joe_machine_cockpit_ok_please)
        )
        // Only the right option has a handler here. If the fragment is detached by the time it is
        // tapped, nothing happens.
        dialog.onRightOptionClicked = {
            activity?.let { activity ->
                viewModel.sendPhoneIntent(activity)
            }
        }
        // Uses the activity's fragment manager, so the dialog belongs to the activity. If the
        // fragment has no activity, no dialog is shown.
        activity?.let { activity ->
            dialog.show(activity.supportFragmentManager, "genericFragment")
        }
    }

    /**
     * Create compose view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Releases the composition when the fragment's view lifecycle ends, not merely when the
        // view is detached from the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            // Starts as null, and each later emission recomposes this content.
            val countryAgency = viewModel.countryAgencyFlow.collectAsState(null)
            // Before the agency arrives, this is an empty string, so the call row shows no number.
            val phoneNumber = countryAgency.value?.phoneNumber ?: ""
            // An empty value here makes the caption below fall back through ifEmpty.
            val email = countryAgency.value?.email ?: ""
            // Checked against an empty string, so this is always false and the e-mail intent is used
            val showContactForm = "".isNotBlank() || "".isNotEmpty()

            BaseScreenTemplate {
                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    GrayDivider()

                    // Taps are ignored without an attached activity, even on the navigation branch
                    // that doesn't use it.
                    NavigationLineItem(
                        mainText = stringResource(id = R.string.joe_more_contact_write),
                        greyCaptionText = if (showContactForm) null else email.ifEmpty { "contact-support@company.example" },
                        startIcon = contactUsIcon(R.drawable.ic_mail),
                        onCLick = {
                            activity?.let { activity ->
                                if (showContactForm) {
                                    this@ContactUsFragment.findNavControllerOrNull()?.navigateSafely(R.id.more_contact_form__webView_destination)
                                } else {
                                    viewModel.sendEmailIntent(activity)
                                }
                            }
                        }
                    )

                    // The phone number is only a caption here; dialling goes through the reminder
                    // dialog.
                    NavigationLineItem(
                        mainText = stringResource(id = R.string.joe_more_contact_call),
                        greyCaptionText = phoneNumber,
                        startIcon = contactUsIcon(R.drawable.ic_phone),
                        onCLick = { showAdditionalCostReminderDialog() }
                    )
                }
            }
        }
    }
}
