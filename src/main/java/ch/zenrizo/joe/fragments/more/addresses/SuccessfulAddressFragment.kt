/*
 * Shows the confirmation screen that appears after an address is saved, built as a Compose
 * fragment. Its title and message depend on whether the shared address list view model is in
 * editing mode, and both are chosen each time the content is composed. Two buttons then leave the
 * screen: one navigates toward the more menu, and the other pops back to the previous destination.
 * The view model is scoped to the activity, so the editing state comes from whichever screen set
 * it before navigating here.
 */
package ch.zenrizo.joe.fragments.more.addresses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.ButtonType
import ch.zenrizo.joe.compose.components.DividerText
import ch.zenrizo.joe.compose.components.JoeButtonGroup
import ch.zenrizo.joe.compose.components.RowButton
import ch.zenrizo.joe.compose.helper.ComposeBaseFragment
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.compose.theme.BROWN_TEXT
import ch.zenrizo.joe.compose.theme.SIZE_16
import ch.zenrizo.joe.compose.theme.STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.size
import ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely

class SuccessfulAddressFragment : ComposeBaseFragment() {

    /**
     * Obtained with activityViewModels, so this is the same instance the activity's other address
     * screens use, and its editing state is whatever they left behind.
     */
    private val viewModelMyAddressList: MyAddressListviewModel by activityViewModels()

    @Composable
    override fun ComposeContent() {

        // The edit title is used only when editing mode is on and an address is actually held. If
        // the held value is null, the new-address title is shown even in editing mode.
        val title = if (viewModelMyAddressList.isEditingAddress()) {
            viewModelMyAddressList.getAddressBeingEdited().value?.let {
                getString(R.string.joe_more_address_title_edit, "")
            } ?: stringResource(R.string.joe_more_address_title_new)
        } else {
            stringResource(R.string.joe_more_address_title_new)
        }

        // Holds a resource id rather than text; the Text below resolves it.
        val descriptionTitle = if (viewModelMyAddressList.isEditingAddress()) {
            R.string.joe_more_address_success_updated
        } else {
            R.string.joe_more_address_success_added
        }

        BaseScreenTemplate(
            title = title,
        ) {

            Column(modifier = Modifier.fillMaxSize()) {

                // weight(1f) makes this column take all height not used by the divider and
                // buttons. The icon and message are centered in that free space, and the buttons
                // stay at the bottom.
                Column(modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(STANDARD_PADDING), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    // The content description is null, so the icon is decorative and the message
                    // below carries the meaning.
                    Icon(painter = painterResource(id = R.drawable.ic_doubletick), contentDescription = null)
                    Text(stringResource(descriptionTitle), modifier = Modifier.padding(bottom = STANDARD_PADDING), textAlign = TextAlign.Center, style = BROWN_TEXT.size(SIZE_16))
                }

                DividerText(stringResource(id = R.string.joe_more_address_success_wheretogo), style = BROWN_TEXT.size(SIZE_16))

                JoeButtonGroup {

                    RowButton(
                            text = stringResource(R.string.joe_more_address_success_backtoprofile),
                            buttonType = ButtonType.White) {

                        // If no nav controller is found, the click does nothing.
                        findNavControllerOrNull()?.navigateSafely(R.id.action_more_menu_destination)
                    }

                    RowButton(
                            text = stringResource(R.string.joe_more_address_success_backtolist),
                    ) {

                        // Pops only the top destination, returning to whichever screen is below
                        // this one on the back stack.
                        findNavControllerOrNull()?.popBackStack()
                    }
                }
            }
        }
    }
}
