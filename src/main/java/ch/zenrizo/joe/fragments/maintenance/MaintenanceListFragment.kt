/*
 * Shows the maintenance list for the connected machine and opens the detail screen either on a row
 * tap or, when the arguments carry the show-alert flag, right away. The view model is scoped to
 * the maintenance navigation graph, so it is shared with that graph's other destinations and
 * outlives this view. onCreateView installs the adapter. onViewCreated either redirects or starts
 * loading, and onResume attaches observers that feed loading state and list data into the view.
 */
package ch.zenrizo.joe.fragments.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivityViewModel
import ch.zenrizo.joe.fragments.information.InformationRecyclerViewAdapter
import ch.zenrizo.joe.fragments.maintenance.model.Maintenance
import ch.zenrizo.joe.fragments.maintenance.view_model.MaintenanceViewModel
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.views.LoadingView
import allatro.src.connection.common.Connection

class MaintenanceListFragment : Fragment(), InformationRecyclerViewAdapter.OnListFragmentInteractionListener {

    /**
     * Graph scoping keeps the loaded list and the cockpit flag alive while the detail screen is
     * shown and after returning.
     */
    private val viewModel by navGraphViewModels<MaintenanceViewModel>(R.id.navigation_maintenance)
    private val godActivityViewModel: GodActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_maintenance_list, container, false)

        // Set the adapter
        if (view.findViewById<View>(R.id.recyclerView) is RecyclerView) {
            with(view.findViewById<RecyclerView>(R.id.recyclerView)) {
                layoutManager = LinearLayoutManager(context)
                // The adapter starts empty and reports taps back through
                // onListFragmentInteraction; the data observer in setListeners fills it.
                adapter = MaintenanceRecyclerViewAdapter(this@MaintenanceListFragment)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null) {
            // Once true, the flag stays true: true OR anything is true, and false turns true only
            // when the alert flag is set.
            viewModel.isComingFromCockpit = viewModel.isComingFromCockpit || (args.getBoolean("INTENT_EXTRA_MAINTENANCE_SHOW_ALERT", false))
            val showAlert = args.getBoolean("INTENT_EXTRA_MAINTENANCE_SHOW_ALERT", false)
            if (showAlert) {
                val bundle = Bundle()
                bundle.putString("BUNDLE_KEY_MAINTENANCE_TYPE", args.getString("BUNDLE_KEY_MAINTENANCE_TYPE"))
                bundle.putInt("BUNDLE_KEY_MAINTENANCE_PROGRESS", args.getInt("BUNDLE_KEY_MAINTENANCE_PROGRESS"))
                bundle.putBoolean("INTENT_EXTRA_MAINTENANCE_SHOW_ALERT", args.getBoolean("INTENT_EXTRA_MAINTENANCE_SHOW_ALERT"))
                findNavController().navigateSafely(R.id.maintenance_detail_dest, bundle)
                // Clearing the flag in this fragment's own arguments stops the redirect from
                // firing again when the user comes back here and the view is recreated.
                args.putBoolean("INTENT_EXTRA_MAINTENANCE_SHOW_ALERT", false)
                // The redirect path skips super and the data load below; observers are still
                // attached in onResume.
                return
            }
        }
        super.onViewCreated(view, savedInstanceState)

        // Fetch maintenance data when a machine is connected
        Connection.frog?.let {
            viewModel.loadData(it)
        }
    }

    override fun onResume() {
        super.onResume()
        setListeners()
    }

    private fun setListeners() {
        // onResume can run many times for one view, so earlier observers are removed first;
        // without this each resume would add another observer.
        viewModel.isLoading.removeObservers(viewLifecycleOwner)
        viewModel.listOfMaintenance.removeObservers(viewLifecycleOwner)
        // Loading
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { value: Boolean ->
            if (value)
                    requireView().findViewById<LoadingView>(R.id.loadingIndicator).show(requireView())
            else
                    requireView().findViewById<LoadingView>(R.id.loadingIndicator).hide(requireView())
        })

        // Data
        viewModel.listOfMaintenance.observe(viewLifecycleOwner, Observer { value: ArrayList<Maintenance> ->
            (view?.findViewById(R.id.recyclerView) as RecyclerView?
                    )!!.let {
                ((it.adapter) as MaintenanceRecyclerViewAdapter?
                        )!!.let { maintenanceRecyclerViewAdapter ->
                    maintenanceRecyclerViewAdapter.setData(value)
                }
            }
        })
    }

    override fun <T> onListFragmentInteraction(item: T) {
        val maintenance = item as Maintenance
        // Posting runs the navigation after the current click dispatch finishes; if the view is
        // already gone, nothing happens.
        view?.post {
            val bundle = Bundle()
            bundle.putString("BUNDLE_KEY_MAINTENANCE_TYPE", maintenance.type.name)
            // A null barVisible is sent as false. This path sends the show-progress key, while the
            // redirect in onViewCreated sends the show-alert flag instead.
            bundle.putBoolean("BUNDLE_KEY_MAINTENANCE_SHOW_PROGRESS", maintenance.barVisible ?: false)
            bundle.putInt("BUNDLE_KEY_MAINTENANCE_PROGRESS", maintenance.value)
            findNavController().navigateSafely(R.id.maintenance_detail_dest, bundle)
        }
    }
}
