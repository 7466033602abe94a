/*
 * Shows the settings menu as tappable rows for app, frog and machine settings. Tapping a row
 * stores a settings loader in the activity-shared view model, then navigates to the one common
 * settings screen. Row visibility follows Connection.frog: with no frog, the frog and machine rows
 * are hidden. With a frog, the frog row shows a Wifi or smart-connect label, and the machine row
 * shows only when the machine reports a non-empty settings list. updateView runs when the view is
 * created, on each connection-state emission and on every resume.
 */
package ch.zenrizo.joe.fragments.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.utils.extensions.showToast
import io.reactivex.disposables.Disposable
import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.common.Connection
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_model.settings.AppSettingsLoader
import allatro.src.shared_model.settings.FrogSettingsLoader
import allatro.src.shared_model.settings.MachineSettingsLoader

/**
 * main settings fragment view with three UI buttons which leads to the respective
 * settings-pages (app, frog, machine)
 */
class SettingsListFragment : Fragment() {
    /**
     * Scoped to the activity, so the settings screen reached by navigation reads the same
     * settingsLoader that the row handlers assign here.
     */
    internal val model: SettingsViewModel by activityViewModels()

    private var disposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are bound before the first updateView, so a row is already clickable whenever
        // it becomes visible.
        setupClickListeners()
        updateView()
        // Tied to viewLifecycleOwner, so the observer is dropped with the view and this path never
        // calls requireView on a destroyed view.
        Connection.connectionStateFlow.asLiveData().observe(viewLifecycleOwner) {
            updateView()
        }
    }

    override fun onResume() {
        super.onResume()

        // After returning from a settings page, the loader is cleared below so the next row tap
        // always assigns a fresh one.
        updateView()

        // close data
        model.settingsLoader = null

        // Without a context the keyboard step is skipped.
        context?.let { ctx ->
            // remove keyboard every time the fragment is open again
            val scrollView = requireView().findViewById<ScrollView>(R.id.parentSettingsScrollView)
            GeneralUtils.hideKeyboardFrom(ctx, scrollView)
        }
    }

    override fun onStop() {
        super.onStop()

        disposable?.dispose()
        disposable = null
    }

    private fun updateView() {
        val frog = Connection.frog
        if (frog != null) {

            // Only a WifiFrog gets the Wifi label; every other frog type gets the smart-connect
            // label.
            if (frog is WifiFrog) {
                requireView().findViewById<TextView?>(R.id.smartConnectTextView)?.text =
                    getString(R.string.joe_settings_button_wifi_connect_settings)
            } else {
                requireView().findViewById<TextView?>(R.id.smartConnectTextView)?.text =
                    getString(R.string.joe_settings_button_smart_connect_settings)
            }

            requireView().findViewById<LinearLayout?>(R.id.smartConnectSettingsLn)?.visibility =
                View.VISIBLE

            val settings = frog.coffeeMachine.machineSettings?.settings
            // Example: a connected machine whose settings are null or an empty list keeps the
            // machine row hidden.
            if (settings != null && settings.isNotEmpty()) {
                requireView().findViewById<LinearLayout?>(
                    R.id.coffeeMachineSettingsLn
                )?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout?>(R.id.coffeeMachineSettingsLn)?.visibility =
                    View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout?>(R.id.smartConnectSettingsLn)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout?>(R.id.coffeeMachineSettingsLn)?.visibility =
                View.GONE
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<LinearLayout>(R.id.appSettingsLn)?.setOnClickListener {
            // Each row sets the shared loading state to FINISHED before choosing its loader and
            // navigating.
            model.updateLoading(LoadingState.FINISHED)
            goToAppSettings()
        }

        requireView().findViewById<LinearLayout>(R.id.smartConnectSettingsLn)?.setOnClickListener {
            model.updateLoading(LoadingState.FINISHED)
            goToSmartConnectSettings()
        }

        requireView().findViewById<LinearLayout>(R.id.coffeeMachineSettingsLn)?.setOnClickListener {
            // If the context is not a GodActivity, the safe call yields null and the run block
            // shows the disconnected toast. It does the same if actionIfAllowedByCM itself returns
            // null.
            val activity = context as? GodActivity
            activity?.actionIfAllowedByCM(action = {
                model.updateLoading(LoadingState.FINISHED)
                goToCoffeeMachineSettings()
            }) ?: run {
                this.context?.showToast(getString(R.string.joe_menu_disconnected))
            }
        }
    }

    private fun goToAppSettings() {
        // App settings open only when a context exists and the "pref_file" preferences can be
        // obtained; otherwise the tap does nothing.
        if (context?.getSharedPreferences("pref_file", Context.MODE_PRIVATE) == null) return

        model.settingsLoader = AppSettingsLoader.getInstance()
        // All three rows use this same action to the shared settings destination; they differ only
        // in the loader they store.
        findNavController().navigateIfCurrentDestinationCorrect(
            R.id.action_settings_overview_dest,
            R.id.settings_dest
        )
    }

    private fun goToSmartConnectSettings() {
        // A new FrogSettingsLoader is built on each tap, whereas the app loader comes from
        // getInstance.
        model.settingsLoader = FrogSettingsLoader()
        findNavController().navigateIfCurrentDestinationCorrect(
            R.id.action_settings_overview_dest,
            R.id.settings_dest
        )
    }

    internal fun goToCoffeeMachineSettings() {
        val frog = Connection.frog

        // With no connected frog the loader is set to null, and the navigation below runs
        // regardless.
        model.settingsLoader = frog?.let { MachineSettingsLoader(it.adapter, it.uniqueName) }

        findNavController().navigateIfCurrentDestinationCorrect(
            R.id.action_settings_overview_dest,
            R.id.settings_dest
        )
    }
}
