/*
 * Shows a Compose settings-edit screen inside a fragment, driven by the activity-shared view
 * model's edit state. If that state is null, the screen pops itself off the back stack. Otherwise
 * it lists every option, marks the selected one with a check icon and updates the selection on
 * tap. The save button hands a pop-back callback to the view model.
 */
package ch.zenrizo.joe.fragments.more.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.DetailedLineItem
import ch.zenrizo.joe.compose.components.GrayDivider
import ch.zenrizo.joe.compose.components.JoeButtonGroup
import ch.zenrizo.joe.compose.components.RowButton
import ch.zenrizo.joe.compose.theme.JoeColor
import ch.zenrizo.joe.helpers.findNavControllerOrNull

class MoreJoeSettingsEditFragment : Fragment() {

    /**
     * Scoped to the activity, so edit state prepared by another fragment before navigating here is
     * the same instance read below.
     */
    val viewModel: MoreMenuSettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment view's lifecycle rather than to the
        // view leaving its window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            // Read inside the composition, so the null check and the rows below use the state as
            // it is at each composition.
            val editState = viewModel.editProfileState.value

            if (editState == null) {
                // Nothing is left to edit, so the screen leaves instead of drawing; if no nav
                // controller is found, nothing is shown and nothing navigates.
                findNavControllerOrNull(this@MoreJoeSettingsEditFragment)?.popBackStack()
            } else BaseScreenTemplate {

                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    GrayDivider()
                    // One row per entry, in the map's own order: the key is the setting value and
                    // the value is a string resource id for its label.
                    editState.currentOptions.options.entries.toList().forEach {
                        DetailedLineItem(
                            mainText = stringResource(it.value),
                            endIcon =
                                if (editState.selectedAppSetting?.settingValue == it.key) ({
                                    Icon(
                                        imageVector = Icons.Filled.CheckCircleOutline,
                                        contentDescription = null,
                                        tint = JoeColor.primary,
                                        modifier = Modifier.requiredSize(30.dp)
                                    )
                                }) else null,
                            onCLick = {
                                viewModel.editProfileState.newSelection(it.key)
                            })
                    }

                    Spacer(modifier = Modifier.weight(9f))

                    // SAVE BUTTON
                    JoeButtonGroup {
                        RowButton(
                            text = stringResource(R.string.joe_general_save),
                            onClick = {
                                viewModel.saveSetting {
                                    // Popping happens only when the view model invokes this
                                    // callback, so the screen stays open until the save reports
                                    // back.
                                    findNavControllerOrNull(this@MoreJoeSettingsEditFragment)?.popBackStack()
                                }
                            })
                    }

                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
