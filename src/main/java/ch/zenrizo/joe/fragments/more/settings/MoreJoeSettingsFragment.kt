/*
 * Shows a scrollable Compose list with one row per entry in appSettingNamesToOptionsMap, followed
 * by a software-version row. Each row's caption is the option label for the value saved in
 * viewModel.settingsFlow. Tapping a setting row first stores the setting and its saved value in
 * the shared editProfileState, then navigates to the edit destination. That order lets the edit
 * screen read which setting was chosen.
 */
package ch.zenrizo.joe.fragments.more.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.DetailedLineItem
import ch.zenrizo.joe.compose.components.GrayDivider
import ch.zenrizo.joe.compose.components.NavigationLineItem
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.constants.appSettingNamesToOptionsMap
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely

class MoreJoeSettingsFragment : Fragment() {

    /**
     * activityViewModels scopes this view model to the host activity, so other fragments in that
     * activity, including the edit destination, share the same instance and its editProfileState.
     */
    val viewModel: MoreMenuSettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is torn
            // down when the view is destroyed even if the fragment instance survives.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                BaseScreenTemplate {
                    Column(modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                    ) {
                        // Until the flow emits, the empty initial map makes every settings lookup
                        // return null, so savedSetting is null and the caption lookup uses a null
                        // key.
                        val settings = viewModel.settingsFlow.collectAsState(initial = emptyMap()).value

                        GrayDivider()

                        // Rows follow the map's iteration order; a setting with no saved entry
                        // still gets a row.
                        appSettingNamesToOptionsMap.values.forEach { setting ->
                            settings[setting.key].let { savedSetting ->
                                DetailedLineItem(
                                    endIcon = {
                                        Icon(
                                            imageVector = Icons.Filled.KeyboardArrowRight,
                                            contentDescription = null
                                        )
                                    },
                                    mainText = stringResource(setting.title),
                                    greyCaptionText = stringResource(setting.options[savedSetting?.settingValue]),
                                ) {
                                    // Assigned before navigating so the destination finds the
                                    // chosen setting already in shared state.
                                    viewModel.editProfileState.value = EditProfileState(
                                        setting, savedSetting
                                    )
                                    // If no NavController is found, nothing navigates, but
                                    // editProfileState has already been changed.
                                    findNavControllerOrNull()?.navigateSafely(R.id.more_joe_settings_edit_destination)
                                }
                            }
                        }

                            // Placed after all setting rows, so it always appears at the bottom of
                            // the list.
                            NavigationLineItem(
                                brownHeaderText = stringResource(R.string.joe_app_settings_menu_software_version),
                            ) {
                                findNavControllerOrNull()?.navigateSafely(
                                    R.id.more_joe_settings_app_version_destination
                                )
                            }
                    }
                }
            }
        }
    }
}
