/*
 * Shows either the maintenance counters or the product counters from the cockpit statistics as a
 * sorted list, picked by a string argument set through newInstance. The cockpit view model is
 * shared with the activity and owns the statistics data and its loading state, while the local
 * view model holds the sorting choice. Once loading reports LoadingSuccess, every sorting change
 * re-sorts the chosen list, writes it back into the shared statistics, updates the total text and
 * submits the list to the adapter. The binding is set in onCreateView, so onViewCreated and
 * onResume must run after it.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentMaintenanceProductCounterBinding
import ch.zenrizo.joe.fragments.connection.Loading
import ch.zenrizo.joe.fragments.connection.LoadingSuccess
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.CockpitViewModel
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.LoadingCountersResult
import ch.zenrizo.joe.utils.AutomaticReadoutStatusJob

class MaintenanceProductCounterFragment : Fragment() {

    val TAG = "MaintenanceProductCounterFragment"

    // Shared View Model with Machine Cockpit
    // and View Model for statistics data
    private val viewModelCockpit by activityViewModels<CockpitViewModel>()
    /**
     * Scoped to this fragment, so each instance keeps its own sorting, unlike the activity-scoped
     * cockpit model.
     */
    private val viewModel by viewModels<MaintenanceProductCounterViewModel>()

    private var _binding: FragmentMaintenanceProductCounterBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    companion object {

        /**
         * Compared with the fragment argument in onViewCreated; any value other than these two
         * shows the product title but fills no list.
         */
        const val MAINTENANCE_COUNTER = "MAINTENANCE_COUNTER"
        const val PRODUCT_COUNTER = "PRODUCT_COUNTER"

        fun newInstance(
            fragmentContent: String
        ): MaintenanceProductCounterFragment {
            val maintenanceProductCounterFragment = MaintenanceProductCounterFragment()
            val args = Bundle()
            // This key must match the one read in onViewCreated, or the fragment shows no data.
            args.putString("INTENT_EXTRAS_MAINTENANCE_PRODUCT_COUNTER", fragmentContent)
            maintenanceProductCounterFragment.arguments = args

            return maintenanceProductCounterFragment
        }
    }

    // Custom Recycler View Adapter
    private lateinit var adapter: MaintenanceProductCounterRecyclerAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentMaintenanceProductCounterBinding.inflate(inflater, container, false)

        // Set Adapter to RecyclerView
        adapter = MaintenanceProductCounterRecyclerAdapter()
        // A new adapter is built for each view creation, so it never outlives its RecyclerView.
        binding.recyclerView.adapter = adapter
        // this creates a vertical layout Manager
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        return binding.root
    }

    /**
     * Forces a new layout pass each time the fragment comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()

        // Request a new layout pass of the root view
        binding.root.requestLayout()
    }

    /**
     * Reads the counter type, clears the readout job's data, sets the title and then waits for the
     * cockpit statistics before showing anything.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments nothing is set up
        val args = arguments ?: return

        // Variable to determine which Fragment is being displayed
        val productMaintenanceCounter = args.getString(
            "INTENT_EXTRAS_MAINTENANCE_PRODUCT_COUNTER"
        )

        // Clear the data of the Automatic Readout Status Job
        AutomaticReadoutStatusJob.clearData()

        // Set Title Textview
        binding.textviewDescription.text = getText(
            if(productMaintenanceCounter == MAINTENANCE_COUNTER) {
                R.string.joe_machine_statistics_maintenance
            } else {
               R.string.joe_statistic_label_totalNumberOfProducts
            }
        )

        // Set Textview onClickListener
        binding.textViewSorting.setOnClickListener {
            // Changing the sorting re-emits sorting, which re-runs the sort observer below.
            viewModel.nextSorting()
        }

        // Observe if loading is Done
        viewModelCockpit.isLoadingStatistics.asLiveData()
            .observe(viewLifecycleOwner) { loading: Loading<LoadingCountersResult> ->

                when(loading) {
                    is LoadingSuccess -> {

                        // Then observe type of Sorting
                        viewModel.sorting.observe(viewLifecycleOwner) { sortingType: SortingType ->

                            // Update total number in Textview + Recycler View information
                            if(productMaintenanceCounter == MAINTENANCE_COUNTER) {

                                // Total number
                                binding.textviewTotalNumber.text =
                                    viewModelCockpit.statisticsData?.maintenanceCounters?.map {
                                        // The total is the sum of all counter values, e.g. values
                                        // 3, 5 and 2 give "10"; if the statistics or the list are
                                        // null, the null result prints as "null".
                                        it.value
                                    }?.sum().toString()

                                // Set Data
                                val sortedData = viewModelCockpit.statisticsData
                                    ?.maintenanceCounters
                                    ?.sortedBy {
                                        // Sorts ascending by the key that the sorting type
                                        // computes; when reverse is set the order is flipped, so
                                        // [a, b, c] becomes [c, b, a].
                                        sortingType.sortLambda(it, view.context)
                                    }
                                    ?.let {
                                        if (sortingType.reverse) it.reversed() else it
                                    }

                                // Stores the sorted order in the shared statistics, so other
                                // readers of the cockpit model see the same order.
                                viewModelCockpit.statisticsData?.maintenanceCounters = sortedData
                                adapter.submitList(sortedData)
                            } else if(productMaintenanceCounter == PRODUCT_COUNTER) {

                                // Total number
                                binding.textviewTotalNumber.text =
                                    viewModelCockpit.statisticsData?.productCounters?.find {
                                        // The product total is not summed but taken from the entry
                                        // with this key, shown through its valueString.
                                        it.key == "statistic.label.totalNumberOfProducts"
                                    }?.valueString

                                // Set Data
                                val sortedData = viewModelCockpit.statisticsData
                                    ?.productCounters
                                    ?.sortedBy {
                                        sortingType.sortLambda(it, view.context)
                                    }
                                    ?.let {
                                        if (sortingType.reverse) it.reversed() else it
                                    }

                                // The total entry stays in the stored list; only the displayed
                                // rows leave it out.
                                viewModelCockpit.statisticsData?.productCounters = sortedData

                                // Filter out the Total Number of products
                                adapter.submitList(
                                    sortedData?.filter {
                                        // Keeps the total out of the rows, since it is already
                                        // shown in the total text view.
                                        it.key != "statistic.label.totalNumberOfProducts"
                                    }
                                )

                            }

                        }

                    }
                    else -> {
                        // Do nothing
                    }
                }

        }

    }

}
