/*
 * Shows the app's version details as plain text lines in a Compose screen hosted by a fragment.
 * Each entry pairs a localized title with a value: the app version string built from two string
 * resources around fixed numbers, and the machine file date formatted by a dot-separated pattern.
 * The entries are drawn in list order inside a column within the shared screen template.
 */
package ch.zenrizo.joe.fragments.more.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.JoeColumn
import ch.zenrizo.joe.compose.helper.stringResource as optionalStringResource
import ch.zenrizo.joe.compose.theme.large_base_text
import allatro.src.shared_helpers.MachinesFileLoader
import java.text.SimpleDateFormat
import java.util.Locale

class MoreJoeAppVersionFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so fragments in that activity share one instance.
     */
    val viewModel: MoreMenuSettingsViewModel by activityViewModels()

    /**
     * Gives a two-digit year, month and day, zero-padded and joined by dots, in the device's
     * default locale.
     */
    private val dateTimeFormatter = SimpleDateFormat("yy.MM.dd", Locale.getDefault())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {

        // Ties disposal of the composition to the destruction of the view tree's lifecycle owner,
        // not to detaching from the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            BaseScreenTemplate {
                JoeColumn {
                    // onEach runs only for its side effect, emitting one "title: value" Text per
                    // pair.
                    listOf(
                        optionalStringResource(R.string.joe_app_settings_softwareVersion_appVersion) to "${
                            stringResource(
                                R.string.joe_app_settings_softwareVersion_version
                            )
                        } 4.3.1 ${stringResource(R.string.joe_app_settings_softwareVersion_build)} (1427484277)",
                        optionalStringResource(R.string.joe_app_settings_softwareVersion_fileVersionOfMachine) to dateTimeFormatter.format(
                            MachinesFileLoader.date
                        ),
                        optionalStringResource(R.string.joe_app_settings_external_files_version) to "",
                    ).onEach { (title, value) ->
                        Text(text = "$title: $value", style = large_base_text)
                    }
                }
            }
        }
    }

    /**
     * Launches a view intent through the fragment's startActivity, so the fragment must be
     * attached when this runs.
     */
    private fun openVersionLink() {
        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("")
            startActivity(this)
        }
    }

    companion object {

        /**
         * Compile-time constant, readable through the class name without an instance.
         */
        const val ICP_DATA = "ICP备案号：沪ICP备2021008488号-4A"
    }
}
