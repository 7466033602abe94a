/*
 * Shows a settings list for whichever loader the activity-scoped SettingsViewModel holds, and
 * drives a RecyclerView adapter, a loading overlay and a product-programming row from the view
 * model's LiveData. onViewCreated first registers observers on loading and loadingScreenSubject.
 * It then sets the toolbar title from the loader type and builds the adapter, whose callbacks
 * write the chosen item or display element into the view model before navigating to a detail
 * destination. onResume rebinds the list and clears the selection, and onDestroy cancels the
 * adapter's job. The product-programming row shows only when not loading, with a machine loader
 * and a machine reporting product programming.
 */
package ch.zenrizo.joe.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.fragments.settings.adapter.SettingsOverviewAdapter
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.views.LoadingView

import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.common.Connection
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_model.settings.AppSettingsLoader
import allatro.src.shared_model.settings.FrogSettingsLoader
import allatro.src.shared_model.settings.MachineSettingsLoader

class SettingsOverviewFragment : Fragment() {

    /**
     * Scoped to the activity, so the selected and displayElement values written here are the same
     * instance the detail destinations read after navigation.
     */
    private val viewModel: SettingsViewModel by activityViewModels()
    /**
     * Stays null when settingsLoader was null at view creation; then no list is built and the
     * onResume and onDestroy calls on it are skipped.
     */
    private var adapter: SettingsOverviewAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_settings_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.loading.observe(viewLifecycleOwner,  androidx.lifecycle.Observer { loading ->
            if(loading == LoadingState.LOADING_ERROR) {
                // On a load failure the overlay is hidden, the programming row is hidden, a toast
                // appears and the screen is popped off the back stack.
                requireView().findViewById<LoadingView>(R.id.loadingIndicatorSettings)?.hide(requireView())

                updateProductProgrammingView(true)

                Toast.makeText(context, R.string.joe_wiazrd_fehler, Toast.LENGTH_SHORT).show()

                findNavController().popBackStack()
            } else if(loading == LoadingState.SAVING_ERROR) {
                // A save failure keeps the user on this screen; only the overlay is hidden and the
                // toast shown.
                Toast.makeText(context, R.string.joe_wiazrd_fehler, Toast.LENGTH_SHORT).show()
                requireView().findViewById<LoadingView>(R.id.loadingIndicatorSettings)?.hide(requireView())

                updateProductProgrammingView(true)
            } else if(loading == LoadingState.LOADING && viewModel.settingsLoader is MachineSettingsLoader) {
                requireView().findViewById<LoadingView>(R.id.loadingIndicatorSettings)?.show(requireView())

                updateProductProgrammingView(true)
            } else if(loading == LoadingState.FINISHED) {
                requireView().findViewById<LoadingView>(R.id.loadingIndicatorSettings).hide(requireView())

                // FINISHED is the only state that passes false, so it is the only one that can
                // reveal the product-programming row.
                updateProductProgrammingView(false)
            }
        })

        // App and frog loaders always hide the overlay, whatever value is emitted.
        viewModel.loadingScreenSubject.observe(viewLifecycleOwner,  androidx.lifecycle.Observer { show ->
            if(viewModel.settingsLoader is AppSettingsLoader || viewModel.settingsLoader is FrogSettingsLoader) {
                requireView().findViewById<LoadingView>(R.id.loadingIndicatorSettings)?.hide(requireView())
            } else if(show) {
                requireView().findViewById<LoadingView>(R.id.loadingIndicatorSettings)?.show(requireView())
            } else {
                requireView().findViewById<LoadingView>(R.id.loadingIndicatorSettings)?.hide(requireView())
            }
        })

        viewModel.settingsLoader?.let { loader ->
            (activity as? GodActivity)?.findViewById<TextView>(R.id.toolbar_title)?.text = resources.getString(
                    when {
                        // Branches are checked in order: app loader, then machine loader; any
                        // other loader gets a title from the connection type, so a WifiFrog gives
                        // the wifi-connect title.
                        viewModel.settingsLoader is AppSettingsLoader -> R.string.joe_settings_button_app_settings
                        viewModel.settingsLoader is MachineSettingsLoader -> R.string.joe_settings_button_device_settings
                        Connection.frog is WifiFrog -> R.string.joe_settings_button_wifi_connect_settings
                        else -> R.string.joe_settings_button_smart_connect_settings
                    }
            )

            // Setting Adapter
            adapter = SettingsOverviewAdapter(loader,
                    loading = {
                        if (loader is MachineSettingsLoader) {
                            // Loading changes from the adapter reach the view model only for
                            // machine loaders, so other loaders never trigger the loading observer
                            // this way.
                            viewModel.updateLoading(it)
                        }
                    },
                    navigate = {
                        viewModel.selected = it

                        findNavController().navigateIfCurrentDestinationCorrect(
                                R.id.action_settings_detail_dest,
                                R.id.settings_overview_dest
                        )
                    },
                    navigateToDisplayElement = {
                        viewModel.displayElement = it

                        findNavController().navigateIfCurrentDestinationCorrect(
                                R.id.action_settings_detail_display_dest,
                                R.id.settings_overview_dest
                        )
                    })

            requireView().findViewById<RecyclerView>(R.id.recyclerViewAS)?.adapter = adapter
            // Both the adapter and the layout manager must be set for rows to appear.
            requireView().findViewById<RecyclerView>(R.id.recyclerViewAS)?.layoutManager = LinearLayoutManager(context)
        }

        // Set product programming button
        requireView().findViewById<TextView>(R.id.programming_product_setting_view).setOnClickListener {
            findNavController().navigateSafely(R.id.product_programming_dest)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter's job is cancelled only when the fragment is destroyed, not when its view
        // is.
        adapter?.cancelJob()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row on return so the list shows the loader's current values.
        adapter?.notifyDataSetChanged()

        // Clearing the selection keeps a stale item from being carried into the next detail
        // navigation.
        viewModel.selected = null

        context?.let { ctx ->
            GeneralUtils.hideKeyboardFrom(ctx, requireView().findViewById<ConstraintLayout>(R.id.parentSettingsDetailView))
        }
    }

    private fun updateProductProgrammingView(isLoading: Boolean) {
        // Null when there is no frog or machine, which hides the row.
        val machineSettings = Connection.frog?.coffeeMachine?.machineSettings

        // For example, isProductProgramming true, isLoading false and a MachineSettingsLoader give
        // VISIBLE; if any one of these fails the row is GONE.
        requireView().findViewById<LinearLayout>(R.id.product_programming_parent).visibility =
                if(machineSettings != null && machineSettings.isProductProgramming && !isLoading && viewModel.settingsLoader is MachineSettingsLoader) View.VISIBLE else View.GONE
    }
}
