/*
 * Shows the user's profile as read-only grouped lines and offers editing and deletion through an
 * external account page. The editProfileFields table drives the Compose layout, which reads each
 * value from the activity-scoped UserViewModel's data LiveData. Editing opens the account page
 * through an activity-result launcher, so returning from it refreshes the user data. Deleting goes
 * through a confirmation dialog: on confirm, the view model deletes the user, and its completion
 * callback reopens the account page and pops back to the more menu.
 */
package ch.zenrizo.joe.fragments.more.profileinfo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.DetailedLineItem
import ch.zenrizo.joe.compose.components.GrayDivider
import ch.zenrizo.joe.compose.components.JoeButtonGroup
import ch.zenrizo.joe.compose.components.LineItemGroup
import ch.zenrizo.joe.compose.components.NavigationLineItem
import ch.zenrizo.joe.compose.components.RowButton
import ch.zenrizo.joe.compose.components.strOrRes
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.more.EditProfileData
import ch.zenrizo.joe.fragments.more.UserViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ProfileInfoFragment : Hilt_ProfileInfoFragment() {
    /**
     * Scoped to the hosting activity, so this fragment shares one UserViewModel instance, and its
     * fetched data, with other fragments of the same activity.
     */
    private val viewModel: UserViewModel by activityViewModels()
    /**
     * Each pair holds a section title resource and that section's fields, in display order. Each
     * EditProfileData pulls one string from the user object, so adding an entry here adds a row
     * without changing the layout code.
     */
    private val editProfileFields = listOf(
        Pair(
            R.string.joe_more_profile_profilesetion, listOf(
                EditProfileData(R.string.joe_more_profile_firstname) {it.givenName},
                EditProfileData(R.string.joe_more_profile_lastname) {it.lastName},
            )
        ),
        Pair(
            R.string.joe_more_profile_contactsetion, listOf(
                EditProfileData(R.string.joe_more_profile_email) {it.email}
            )
        )
    )

    //Refreshes the user data when returning from the account page
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result code is not inspected, so a cancelled or back-navigated return also triggers
        // the refresh.
        viewModel.updateUserData()
    }

    private fun openProfileKeyCloak() {
        val keyCloakProfileUrl = "https://keycloak.example/realms/app/account/"
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(keyCloakProfileUrl))
        // Launching through resultLauncher rather than startActivity is what makes the return run
        // updateUserData.
        resultLauncher.launch(browserIntent)
    }

    private fun showDeleteAccountDialog() {
        val dialog = GenericFragmentDialog.newInstance(
            getString(R.string.joe_more_profile_delete),
            getString(R.string.joe_more_profile_delete_really),
            getString(R.string.joe_general_cancel),
            getString(R.string.joe_general_yes)
        )
        // Only the right-hand (yes) option is wired, so cancelling just closes the dialog.
        dialog.onRightOptionClicked = {
            viewModel.deleteUser {
                // Reopening the account page after deletion also goes through resultLauncher, so
                // the user data is refreshed again on return.
                openProfileKeyCloak()
                // With inclusive false, more_menu_destination stays on the stack as the visible
                // screen. If no NavController is found, navigation is skipped.
                findNavControllerOrNull()?.popBackStack(R.id.more_menu_destination, false)
            }
        }
        // If the fragment has no activity, the function returns and no dialog is shown.
        dialog.show(activity?.supportFragmentManager ?: return, "genericFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle rather than to
            // detachment of the ComposeView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                BaseScreenTemplate() {

                    // Because the key never changes, fetchData runs once each time this composable
                    // enters composition, not on every recomposition.
                    LaunchedEffect(key1 = null, block = {
                        viewModel.fetchData()
                    })
                    val userData = viewModel.data.observeAsState()
                    val scrollState = rememberScrollState()
                    Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
                        for (field in editProfileFields) {
                            LineItemGroup(title = field.first.strOrRes()) {
                                for (item in field.second) {
                                    // Until data arrives the observed value is null, so every row
                                    // shows an empty string under its header.
                                    DetailedLineItem(
                                        brownHeaderText = androidx.compose.ui.res.stringResource(item.placeholderId),
                                        mainText = userData.value?.let { item.getValue(it) } ?: ""
                                    )
                                }
                            }

                        }
                        Spacer(modifier = Modifier.weight(7f))
                        GrayDivider()
                        NavigationLineItem(mainText = stringResource(R.string.joe_more_profile_delete), onCLick = {
                            showDeleteAccountDialog()
                        })
                        Spacer(modifier = Modifier.weight(3f))
                        JoeButtonGroup {
                            // The edit button leaves the app for the account page. Changes made
                            // there appear here only through the refresh that runs on return.
                            RowButton(text = stringResource(R.string.joe_productsettings_edit_title)) {
                                openProfileKeyCloak()
                            }
                        }
                    }
                }
            }
        }
    }
}
