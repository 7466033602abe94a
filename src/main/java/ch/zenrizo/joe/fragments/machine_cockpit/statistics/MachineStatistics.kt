/*
 * Shows a machine's statistics screen: a pie chart with a two-column legend of product-group
 * counts, plus a two-tab pager, all filled once a counters result has loaded. The fragment plugs
 * into its loading base class by handing it the activity-scoped view model's state flow, the start
 * and cancel calls, and the success and offline callbacks. A successful result is cached in the
 * view model, so existingDataHandling can hand it back when the view is rebuilt. The toolbar's CSV
 * export item is shown only while the loading state is a success. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.statistics

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentMachineStatisticsBinding
import ch.zenrizo.joe.fragments.connection.BaseLoadingFragment
import ch.zenrizo.joe.fragments.connection.Loading
import ch.zenrizo.joe.fragments.connection.LoadingSuccess
import ch.zenrizo.joe.fragments.machine_cockpit.helper.CsvExport
import ch.zenrizo.joe.fragments.machine_cockpit.helper.DetailStatics
import ch.zenrizo.joe.fragments.machine_cockpit.helper.PieGraph
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.CockpitViewModel
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.LoadingCountersResult
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.views.LoadingView
import com.google.android.material.tabs.TabLayoutMediator
import allatro.src.connection.bluetooth.model.GroupStatisticValue
import allatro.src.connection.common.Frog
import kotlinx.coroutines.flow.MutableStateFlow

class MachineStatistics :
    BaseLoadingFragment<LoadingCountersResult>() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter below throws
     * outside that window.
     */
    private var _binding: FragmentMachineStatisticsBinding? = null
    /**
     * Activity-scoped, so the loaded statistics and the loading state outlive this fragment's view
     * and are shared with other fragments of the same activity.
     */
    private val viewModel: CockpitViewModel by activityViewModels()
    override val loggingTag: String = TAG
    /**
     * Set in onCreateView; updateTabAdapter uses it, so a success callback before the view exists
     * would throw.
     */
    private lateinit var adapter: PieChartLegendAdapter

    override val loadingIndicator: LoadingView
        get() = binding.loadingView

    override fun onCMConnected() {
    }

    override fun onCMDisconnected() {
    }

    override fun getFrog(): Frog? =
        viewModel.selectedFrog

    override fun startLoadingData() {
        viewModel.getAllStatistics()
    }

    override fun cancelLoadingData() {
        viewModel.cancelDataLoading()
    }

    /**
     * Stats was loaded successfully
     *
     * @param result Data that was loaded
     */
    override fun onLoadingSuccess(result: LoadingCountersResult) {
        // Cached so existingDataHandling can return this result without a new load when the view
        // is recreated.
        viewModel.statisticsData = result
        // Makes onPrepareMenu run again, so the export item's visibility is rechecked against the
        // current loading state.
        activity?.invalidateOptionsMenu()

        result.let { data ->
            updateTabAdapter(data.detailsList)
        }
    }

    /**
     * The same flow backs loadingStateCAS and setLoadingState, so all three read and write one
     * shared state.
     */
    override val loadingFlow: MutableStateFlow<Loading<LoadingCountersResult>>
        get() = viewModel.isLoadingStatistics

    /**
     * Sets update only if the current value equals expect, and returns whether the swap happened.
     */
    override fun loadingStateCAS(
        expect: Loading<LoadingCountersResult>,
        update: Loading<LoadingCountersResult>
    ) = viewModel.isLoadingStatistics.compareAndSet(expect, update)

    override fun setLoadingState(value: Loading<LoadingCountersResult>) {
        viewModel.isLoadingStatistics.value = value
    }

    override fun onFrogIsNull() {
        findNavControllerOrNull()?.popBackStack()
    }

    /**
     * Passes the cached result if one exists and null otherwise, so the caller decides whether a
     * fresh load is needed.
     */
    override fun existingDataHandling(updateLoadingState: (LoadingCountersResult?) -> Unit) {
        val statisticsData = viewModel.statisticsData
        if (statisticsData != null) {
            updateLoadingState(statisticsData)
            return
        }

        updateLoadingState(null)
    }

    /**
     * Going offline leaves the screen, and any partial result is ignored.
     */
    override fun onLoadingOffline(result: LoadingCountersResult?) {
        findNavControllerOrNull()?.popBackStack()
    }

    private fun createMenu() {
        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.toolbar_menu, menu)

                val filterItem: MenuItem = menu.findItem(R.id.toolbar_export_csv)
                // Colors the export title over its whole length with a span; this is skipped when
                // the fragment has no context.
                filterItem.title.let {
                    val title = it.toString()
                    context?.let { c ->
                        val s = SpannableString(title)
                        s.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    c,
                                    R.color.generic_cockpit
                                )
                            ), 0, s.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )

                        filterItem.title = s
                    }
                }
            }

            // Hides export while loading, after a failure, or offline; it shows only once the
            // state is LoadingSuccess.
            override fun onPrepareMenu(menu: Menu) {
                // Enable / Disable menu items;
                menu.findItem(R.id.toolbar_export_csv).isVisible =
                    viewModel.isLoadingStatistics.value is LoadingSuccess
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.toolbar_export_csv -> exportCSVFile()
                }

                // Returns true for every item, so items this menu does not handle are still
                // reported as consumed.
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun createPieChart(data: List<GroupStatisticValue>?) {
        data?.let {
            // Draws nothing if the fragment is detached.
            val context = this.context ?: return
            // Drops zero and negative counts so the chart gets no empty slices. Colors are mapped
            // from the filtered list, so counts and colors stay index-aligned; for example, counts
            // [5, 0, 3] become the slices [5, 3].
            val seriesData =
                data.filter { it.count > 0 }
            val colors = seriesData.map {
                DetailStatics.getColorForProductGroup(it.type, context)
            }
            PieGraph.createPieGraph(binding.pieChart, seriesData.map { it.count }, colors)
        }
    }

    private fun exportCSVFile() {
        // Checked again here because the selection can arrive after the state has left success.
        if (viewModel.isLoadingStatistics.value is LoadingSuccess) {
            context?.let { context ->
                CsvExport(context, viewModel).saveCSVAndShare()
            }
        }
    }

    /**
     * Throws if used outside the view's lifetime, for example by a late loading callback.
     */
    private val binding: FragmentMachineStatisticsBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMachineStatisticsBinding.inflate(inflater, container, false)

        binding.nestedscrollview.isFillViewport = true
        adapter = PieChartLegendAdapter()
        binding.recyclerView.adapter = adapter
        // Lays the legend out in a vertical grid with two columns.
        binding.recyclerView.layoutManager =
            GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)

        createMenu()
        return binding.root
    }

    /**
     * Update the tab adapter on the detail obj
     *
     * @param detailStatics
     */
    private fun updateTabAdapter(detailStatics: DetailStatics?) {
        // The chart and the legend read the same groupProducts; the chart drops zero counts, but
        // the legend receives the full list.
        createPieChart(detailStatics?.groupProducts)
        adapter.submitList(detailStatics?.groupProducts)

        activity?.let { a ->

            // Setup View Pager
            val maintenanceProductCounterViewPagerAdapter =
                MachineStatisticsViewPagerAdapter(a)
            binding.viewPager.adapter = maintenanceProductCounterViewPagerAdapter

            // Attach the tab layout to the view pager
            TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
                tab.text = detailStatics?.menuDetails?.getOrNull(position)?.title
            }.attach()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the destroyed view hierarchy from being held.
        _binding = null
    }

    companion object {
        const val TAG = "MachineStatistics"
        /**
         * Page positions that the pager adapter maps to its two fragment modes.
         */
        const val PRODUCT_COUNTER = 0
        const val MAINTENANCE_COUNTER = 1
    }
}
