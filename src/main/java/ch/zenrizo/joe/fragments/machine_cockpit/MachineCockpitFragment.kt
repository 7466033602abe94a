/*
 * Shows the cockpit screen for the machine held in the activity-scoped CockpitViewModel, with its
 * names, connection type, an animated machine image and a sorted list of maintenance statistics.
 * The generic loading flow of BaseLoadingFragment drives it. The fragment supplies the view
 * model's isLoadingStatus flow and start and cancel hooks, plus callbacks that switch between the
 * connected and disconnected layouts. onViewCreated builds the static UI first and then the
 * adapter, and onLoadingSuccess writes into that lateinit adapter. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package ch.zenrizo.joe.fragments.machine_cockpit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.compose.components.CoffeeMachineImageSize
import ch.zenrizo.joe.compose.components.CoffeeMachineStateFlow
import ch.zenrizo.joe.databinding.FragmentMachineCockpitBinding
import ch.zenrizo.joe.fragments.connection.BaseLoadingFragment
import ch.zenrizo.joe.fragments.connection.Loading
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.CockpitViewModel
import ch.zenrizo.joe.fragments.settings.SettingsViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.utils.UiUtils
import ch.zenrizo.joe.views.LoadingView
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.enums.ConnectionState
import allatro.src.shared_model.ProcessType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MachineCockpitFragment : BaseLoadingFragment<List<StatisticValue>>() {

    private var _binding: FragmentMachineCockpitBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView has cleared
     * the backing field.
     */
    private val binding get() = _binding!!

    //  View Models
    internal val viewModel: CockpitViewModel by activityViewModels()
    /**
     * Shared at activity scope so its data can be cleared for the selected machine before the
     * settings screen opens.
     */
    internal val viewModelSettings: SettingsViewModel by activityViewModels()

    // Recycler View adapter
    private lateinit var adapter: MachineCockpitItemAdapter

    override fun getFrog(): Frog? = viewModel.selectedFrog
    override val loadingFlow: MutableStateFlow<Loading<List<StatisticValue>>>
        get() = viewModel.isLoadingStatus
    override val loadingIndicator: LoadingView get() = binding.loadingIndicator
    /**
     * Atomic compare-and-set on the shared flow; it returns true only when the current value
     * equals expect, so a concurrent update is not silently overwritten.
     */
    override fun loadingStateCAS(
        expect: Loading<List<StatisticValue>>,
        update: Loading<List<StatisticValue>>,
    ) = viewModel.isLoadingStatus.compareAndSet(expect, update)
    override val loggingTag = TAG
    override fun cancelLoadingData() = viewModel.cancelDataLoading()
    override fun startLoadingData() = viewModel.getListOfMaintenanceStatus()
    override fun setLoadingState(value: Loading<List<StatisticValue>>) {
        viewModel.isLoadingStatus.value = value
    }
    override fun onFrogIsNull() {
        findNavControllerOrNull()?.popBackStack()
    }
    /**
     * Reuses the cached list; a null or empty cache is both reported as null, so an empty list
     * counts as having no data.
     */
    override fun existingDataHandling(updateLoadingState: (List<StatisticValue>?)->Unit) {
        val localData = viewModel.maintenanceStatusList
        if (localData.isNullOrEmpty()) updateLoadingState(null) else updateLoadingState(localData)
    }
    /**
     * The offline result itself is not used; only the disconnected layout is shown.
     */
    override fun onLoadingOffline(result: List<StatisticValue>?) = disconnectedMachineUI()
    override fun onCMConnected() = connectedMachineUi()
    override fun onCMDisconnected() = disconnectedMachineUI()
    override fun onLoadingSuccess(result: List<StatisticValue>) {
        // Sorted ascending by type so rows keep a stable order, then cached for
        // existingDataHandling to reuse.
        val statisticValue = result.sortedBy { it.type }
        viewModel.maintenanceStatusList = statisticValue

        // Update Maintenance Status to the UI
        adapter.submitList(statisticValue)
    }

    private fun connectedMachineUi() {
        binding.constraintReconnect.visibility = View.GONE
        binding.tvMaintenanceStatus.visibility = View.VISIBLE
        binding.tvViewManual.visibility = View.VISIBLE
        showMaintenanceUI(true)
    }
    /**
     * Also hides the loading indicator, and registers a new reconnect listener on each call, which
     * replaces the previous one.
     */
    private fun disconnectedMachineUI() {
        binding.constraintReconnect.visibility = View.VISIBLE
        binding.tvMaintenanceStatus.visibility = View.GONE
        binding.loadingIndicator.visibility = View.GONE
        showMaintenanceUI(false)
        binding.constraintReconnect.setOnClickListener {
            lifecycleScope.launch {
                Connection.disconnect()
                // Waits 500 ms between disconnect and connect; if no machine is selected, only the
                // disconnect happens. The coroutine runs in the fragment's lifecycleScope, so it
                // is cancelled when the fragment is destroyed.
                delay(500)
                viewModel.selectedFrog?.let { lastSelectedFrog ->
                    Connection.connect(lastSelectedFrog)
                }
            }
        }
    }

    private fun openCMManual() {
        viewModel.selectedFrog?.coffeeMachine?.let { coffeeMachine ->
            val joePdfUrl = "https://${coffeeMachine.manual?.url ?: return@let}"
            findNavControllerOrNull()?.let { navController ->
                val bundle = Bundle().apply {
                    putString("INTENT_EXTRA_SEND_URL", joePdfUrl)
                    putString("INTENT_EXTRA_SEND_TITLE", context?.getString(R.string.joe_manual_title))
                }
                // The PDF destination receives the URL and the localized title under the two
                // literal string keys above.
                navController.navigateSafely(R.id.basePdfFragment, bundle)
            }
        }
    }

    /**
     * Builds the adapter with the context and the selected machine only when a context is present.
     * A clean tap maps the row's statistic values to a ProcessType and asks GodActivity to start
     * maintenance, but only if allowed.
     */
    private fun setUpMaintenanceAdapter() {
        context?.let {
            adapter = MachineCockpitItemAdapter(it, viewModel.selectedFrog)
            binding.recyclerView.layoutManager = LinearLayoutManager(it)
            binding.recyclerView.adapter = adapter
        }
        adapter.onCleanListener { statisticValues ->
            (context as? GodActivity)?.startMaintenanceIfAllowed(ProcessType.getByStatisticValue(statisticValues))
        }
        // Tells RecyclerView that content changes do not resize it, which avoids relayouts on
        // submitList.
        binding.recyclerView.setHasFixedSize(true)
    }

    private fun setUpUI() {
        binding.machineCustomName.text = viewModel.selectedFrog?.coffeeMachine?.customName
        binding.machineName.text = viewModel.selectedFrog?.coffeeMachine?.name
        // A missing article number shows as an empty text instead of the string null.
        binding.machineArticleno.text = viewModel.selectedFrog?.coffeeMachine?.articleNumber?.toString() ?: ""
        // BlueFrog gets the Bluetooth icon; any other machine type, or no machine, gets the Wi-Fi
        // icon.
        binding.imgBluteooth.setImageResource(
            if (viewModel.selectedFrog is BlueFrog) R.drawable.bluetooth_symbol else R.drawable.wifi_symbol
        )
        binding.tvViewManual.text = context?.resources?.getString(R.string.joe_machine_cockpit_view_manual, viewModel.selectedFrog?.coffeeMachine?.name)
        with(UiUtils) { binding.tvViewManual.underlineText() }
        binding.tvViewManual.setOnClickListener {
            openCMManual()
        }
        // Repeats the same icon choice as the start drawable of the reconnect text; reconnectTv is
        // nullable in the binding and is skipped when absent.
        if (context != null) {
            val bluePic = if(viewModel.selectedFrog!= null) {
                if(viewModel.selectedFrog is BlueFrog) {
                    AppCompatResources.getDrawable(requireContext(), R.drawable.bluetooth_symbol)
                }else{
                    AppCompatResources.getDrawable(requireContext(), R.drawable.wifi_symbol)
                }
            }else{
                AppCompatResources.getDrawable(requireContext(), R.drawable.wifi_symbol)
            }
            binding.reconnectTv?.setCompoundDrawablesWithIntrinsicBounds(
                bluePic,
                null, null, null
            )
        }

        // Guarded by actionIfAllowedByCM. Statistics data is cleared before navigating so the next
        // screen loads fresh, and cockpitDestination is passed as the expected current
        // destination.
        binding.statisticsButton.setOnClickListener { _ ->
            (context as? GodActivity)?.actionIfAllowedByCM {
                viewModel.clearStatisticsData()
                findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                    R.id.action_to_statistics_fragment,
                    R.id.cockpitDestination
                )
            }
        }
        //  compose view of animated coffee machine
        binding.ivCoffeeMachineCompose.setContent {
            // Without a selected machine, a new flow fixed at DISCONNECTED is passed, so the image
            // shows the disconnected state.
            CoffeeMachineStateFlow(
                Modifier.size(72.dp),
                viewModel.selectedFrog?.connectionStateFlow?: MutableStateFlow(ConnectionState.DISCONNECTED),
                CoffeeMachineImageSize.IMAGE_LARGE,
                viewModel.selectedFrog?.coffeeMachine?.coffeeMachineImage
            )
        }
        // Clears settings data for the selected machine before opening settings, under the same
        // permission check as the statistics button.
        binding.settingsButton.setOnClickListener { _ ->
            (context as? GodActivity)?.actionIfAllowedByCM {
                viewModelSettings.clearData(viewModel.selectedFrog)
                findNavControllerOrNull()?.let { navController ->
                    navController.navigateSafely(R.id.navigation_frog_machine_settings_dest)
                }
            }
        }
    }


    /**
     * INVISIBLE keeps the list's layout space, and both buttons become disabled and unclickable
     * while disconnected.
     */
    private fun showMaintenanceUI(show: Boolean) {
        binding.recyclerView.visibility = if (show) View.VISIBLE else View.INVISIBLE
        binding.settingsButton.isEnabled = show
        binding.settingsButton.isClickable = show
        binding.statisticsButton.isEnabled = show
        binding.statisticsButton.isClickable = show
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMachineCockpitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUI()
        // Runs after setUpUI, and must run before any loading result reaches onLoadingSuccess,
        // which uses the adapter.
        setUpMaintenanceAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so no views are held after the view is destroyed, while the fragment
        // itself may live on.
        _binding = null
    }

    // Static companion properties for the Tag
    companion object {
        /**
         * Also returned as loggingTag for the base class.
         */
        const val TAG = "MachineCockpitFragment"
    }
}
