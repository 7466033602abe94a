/*
 * Shows the user's saved and discovered coffee machines along with the live Wi-Fi and Bluetooth
 * state, and lets the user start onboarding, connect, delete or open a machine's cockpit.
 * MyMachineViewModel's machine flow feeds two adapters and decides whether the onboarding prompt
 * or the saved list is shown. ConnectionViewModel's radio-state LiveData and the Wi-Fi settings
 * result redraw the status tiles. Scanning and the Wi-Fi receiver follow onResume and onPause.
 * Permission dialogs are requested in onStart only until MyMachineViewModel records that they were
 * shown.
 */
package ch.zenrizo.joe.fragments.connection.mymachine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentMymachineBinding
import ch.zenrizo.joe.fragments.connection.view_model.ConnectionViewModel
import ch.zenrizo.joe.fragments.connection.view_model.MyMachineViewModel
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.CockpitViewModel
import ch.zenrizo.joe.fragments.permission.PermissionsFragment
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.receiver.WIFIChangeReceiver
import ch.zenrizo.joe.utils.extensions.showToast
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.common.Frog
import allatro.src.connection.common.ScanManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class MyMachineFragment : Hilt_MyMachineFragment(), CoffeeMachineSelectionCallback {

    /**
     * Backing view binding, set in onCreateView and cleared in onDestroyView so the fragment does
     * not hold the view hierarchy after it is destroyed.
     */
    private var _binding: FragmentMymachineBinding? = null
    private val cockpitViewModel by activityViewModels<CockpitViewModel>()

    private val viewModel: ConnectionViewModel by activityViewModels()
    /**
     * Fragment-scoped, unlike the two activity-scoped view models, so its machine list and dialog
     * flag belong to this screen.
     */
    private val viewModelMyMachine: MyMachineViewModel by viewModels()
    private lateinit var mDiscoveredMachineAdapter: DiscoveredMachineFragmentAdapter
    /**
     * Both adapters are assigned in onCreateView before initData runs, because initData's observer
     * submits lists to them.
     */
    lateinit var mSavedMachineAdapter: SavedMachineFragmentAdapter

    private var wifiReceiver: WIFIChangeReceiver = WIFIChangeReceiver()
    private var scanJob: Job? = null
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Only a RESULT_OK return from the settings screen redraws the status
     * tiles.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                showWifiAndBleEnabled()
            }
        }

    /**
     * Lazy, so the swipe callback is built once per fragment instance and reused each time the
     * view is recreated and attached again.
     */
    private val itemTouchHelper by lazy {
        val simpleItemTouchCallback = ItemTouchCallback(this)
        ItemTouchHelper(simpleItemTouchCallback)
    }

    /**
     * Throws if read outside the onCreateView to onDestroyView window, so every caller must run
     * while the view exists.
     */
    private val binding get() = _binding!!

    private fun navigateToOnboarding() {
        findNavControllerOrNull(this)?.navigateSafely(
            R.id.navigation_blufi
        )
    }

    private fun onBoardingVisibility(visibility: Int) {
        with(binding) {
            tvSetupConnection.visibility = visibility
            btnSetupConnection.visibility = visibility
        }
    }

    private fun openWifiSettingsActivity() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        resultLauncher.launch(intent)
    }

    /**
     * Checks one condition at a time. On API 31 and above, a missing BLUETOOTH_CONNECT grant opens
     * the scan-and-connect dialog. Otherwise, a disabled adapter opens the enable-Bluetooth
     * dialog. Before API 31 only the adapter state is checked.
     */
    private fun requestBLEPermissionsNeeded() {
        context?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                !GeneralUtils.isPermissionGranted(it, Manifest.permission.BLUETOOTH_CONNECT)) {
                    findNavControllerOrNull(this)?.navigateSafely(
                        R.id.permission_dialog_dest,
                        Bundle().apply { putInt("permissionType", PermissionsFragment.ENABLE_BLUETOOTH_SCAN_AND_CONNECT) })
            }
            else if(!GeneralUtils.isBluetoothEnabled(false,it)) {
                findNavControllerOrNull(this)?.navigateSafely(
                    R.id.permission_dialog_dest,
                    Bundle().apply { putInt("permissionType", PermissionsFragment.ENABLE_BLUETOOTH) })
            }
        }
    }


    /**
     * The same two-step pattern as the Bluetooth check: a missing fine-location grant opens the
     * permission dialog, and only once it is granted does a disabled location service open the
     * enable-location dialog.
     */
    private fun requestLocationPermission(){
        context?.let {
            if (!GeneralUtils.isPermissionGranted(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                findNavControllerOrNull(this)?.navigateSafely(
                    R.id.permission_dialog_dest,
                    Bundle().apply { putInt("permissionType", PermissionsFragment.LOCATION_PERMISSION) })
            } else if (!GeneralUtils.isLocationEnabled(it)) {
                findNavControllerOrNull(this)?.navigateSafely(
                    R.id.permission_dialog_dest,
                    Bundle().apply { putInt("permissionType", PermissionsFragment.ENABLE_LOCATION) })
            }
        }
    }

    private fun savedMachinesVisibility(visibility: Int) {
        with(binding) {
            binding.recyclerSavedMachines.visibility = visibility
            btnSetupNewConnection.visibility = visibility
        }
    }

    private fun setListeners() {
        with(binding) {
            btnSetupConnection.setOnClickListener {
                navigateToOnboarding()
            }
            btnSetupNewConnection.setOnClickListener {
                navigateToOnboarding()
            }
        }

        // Either radio's state change redraws both tiles, because showWifiAndBleEnabled reads both
        // states fresh from the system.
        viewModel.blueState.observe(viewLifecycleOwner) {
            showWifiAndBleEnabled()
        }

        viewModel.wifiState.observe(viewLifecycleOwner) {
            showWifiAndBleEnabled()
        }

        setWifiAndBleClickListeners()
    }

    private fun setWifiAndBleClickListeners(){
        // The listeners capture the context that exists when they are set. A null context leaves
        // both tiles without click handling.
        context?.let { context ->
            binding.bluetoothConnection.setOnClickListener {
                if (!GeneralUtils.isBluetoothEnabled(false, context)) {
                    GeneralUtils.askToEnableBluetooth(context, false)
                }
            }

            // Opening Wi-Fi settings requires location services to be on. Otherwise the user is
            // asked to enable location and shown a toast explaining why.
            binding.wifiConnection.setOnClickListener {
                if (GeneralUtils.isLocationEnabled(context)) {
                    openWifiSettingsActivity()
                } else {
                    GeneralUtils.askToEnableLocation(context)
                    context.showToast(getString(R.string.joe_connection_wifi_onboarding_enable_location))
                }
            }
        }
    }

    /**
     * Rebuilds both tiles from current system state instead of from the observed values, so each
     * caller gets a full refresh. Enabled shows the green style, and for Wi-Fi the connected SSID.
     * Disabled shows the red style and a prompt text.
     */
    private fun showWifiAndBleEnabled() {
        context?.let { context ->
            val bluEnabled = GeneralUtils.isBluetoothEnabled(false, context)

            if (GeneralUtils.isWiFiEnabled(context)) {
                binding.wifiImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.ic_wifi_symbol, context.theme
                    )
                )
                binding.wifiConnection.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.enabled_background_style_green, context.theme
                )
                binding.tvWifiConnection.text = context.resources.getText(R.string.joe_connection_wifiEnabled)
                binding.openWifiSettings.text = GeneralUtils.getCurrentConnectedWiFiSSID(context)
            } else {
                binding.wifiImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.ic_wifi_disabled, context.theme
                    )
                )
                binding.wifiConnection.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.disabled_background_style_red, context.theme
                )
                binding.tvWifiConnection.setText(R.string.joe_connection_wifiDisabled)
                binding.openWifiSettings.setText(R.string.joe_connection_wifi_opensetting)
            }

            if (bluEnabled) {
                binding.bluetoothImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.ic_bluetooth_symbol, context.theme
                    )
                )
                binding.bluetoothConnection.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.enabled_background_style_green, context.theme
                )
                binding.tvBluetoothConnection.setText(R.string.joe_general_bluetooth)
                binding.openBluetoothSettings.setText(R.string.joe_connection_bluetoothEnabled)
            } else {
                binding.bluetoothImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.ic_bluetooth_disabled, context.theme
                    )
                )
                binding.bluetoothConnection.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.disabled_background_style_red, context.theme
                )
                binding.tvBluetoothConnection.setText(R.string.joe_connection_bluetoothDisabled)
                binding.openBluetoothSettings.setText(R.string.joe_connection_bluetooth_enable)
            }
        }
    }

    /**
     * Cancels any earlier scan job so that repeated refreshes or resumes never overlap. On the IO
     * dispatcher it stops the shared ScanManager, waits 1000 ms, and starts it again with 50000.
     * It then returns to the main thread to call scanUpdate. The job lives in the fragment's
     * lifecycleScope and is also cancelled in onPause.
     */
    private fun startScanning() {
        scanJob?.cancel()
        scanJob = lifecycleScope.launch(Dispatchers.IO) {
            ScanManager.getInstance().stop()
            delay(1000)
            ScanManager.getInstance().start(50000)
            withContext(Dispatchers.Main) {
                scanUpdate(this@MyMachineFragment)
            }
        }
    }

    private fun initData() {
        viewModelMyMachine.coffeeMachineListFlow.asLiveData(lifecycleScope.coroutineContext).observe(
            viewLifecycleOwner) {
            // Saved entries whose first pair element is null are dropped. The same filtered list
            // decides visibility, so an all-null list counts as empty and shows the onboarding
            // prompt.
            mSavedMachineAdapter.submitList(it.savedMachines.filterNot { it.first == null })
            mDiscoveredMachineAdapter.submitList(it.discoveredMachines)
        updateSavedMachinesVisibility(it.savedMachines.filterNot{ it.first == null }.isNotEmpty())
            }
            viewLifecycleOwner.lifecycleScope.launch {
                // collectMachineFlows runs only while the view is at least STARTED, and it is
                // restarted each time the view returns to STARTED.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED){
                    collectMachineFlows(this@MyMachineFragment)
                }
        }

        // The tiles are drawn up front only when fine location is granted. Otherwise they wait for
        // the observers or the settings result.
        context?.let {
            if(GeneralUtils.isPermissionGranted(it, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showWifiAndBleEnabled()
            }
        }
    }

    /**
     * Exactly one of the two groups is visible: false shows the onboarding text and button and
     * hides the saved list and new-connection button, and true does the reverse.
     */
    private fun updateSavedMachinesVisibility(showSavedMachines: Boolean) {
        if (!showSavedMachines) {
            onBoardingVisibility(View.VISIBLE)
            savedMachinesVisibility(View.GONE)
        } else {
            onBoardingVisibility(View.GONE)
            savedMachinesVisibility(View.VISIBLE)
        }
    }

    override fun onConnectionClick(connectFrog: Boolean, frog: Frog, isSavedCoffeeMachine: Boolean) {
        Log.d("ASDF", "onconnectionclick: ${frog.coffeeMachine.name}, shouldConnect: $connectFrog")
        // The machine's state is updated with the negation of connectFrog. For example, a click
        // with connectFrog true passes false.
        viewModelMyMachine.updateCoffeeMachineConnectionState(frog, !connectFrog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMymachineBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // initialize adapters
        context?.let{
            // discovered machines adapter
            val adapter = DiscoveredMachineFragmentAdapter(it, this@MyMachineFragment, lifecycleScope)
            binding.recyclerDiscoveredMachines.adapter = adapter
            binding.recyclerDiscoveredMachines.layoutManager = LinearLayoutManager(it)
            mDiscoveredMachineAdapter = adapter

            // saved machines
            val savedAdapter = SavedMachineFragmentAdapter(it, this@MyMachineFragment, lifecycleScope)
            binding.recyclerSavedMachines.adapter = savedAdapter
            binding.recyclerSavedMachines.layoutManager = LinearLayoutManager(it)
            mSavedMachineAdapter = savedAdapter

            // The swipe helper is attached only to the saved-machines list, not to the discovered
            // list.
            itemTouchHelper.attachToRecyclerView(binding.recyclerSavedMachines)

            initData()

            // Pulling to refresh restarts the scan through startScanning, which replaces any
            // running scan job.
            binding.swipeContainer.setOnRefreshListener {
                startScanning()
            }
        }

        return root
    }

    /**
     * A null Frog is ignored. A non-null one is passed to the view model for deletion.
     */
    fun onDelete(frog: Frog?) {
        frog?.let {
            viewModelMyMachine.deleteCoffeeMachine(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Stops scanning and unregisters the receiver, matching the registration and scan start in
        // onResume so the two calls stay balanced across pause and resume cycles.
        scanJob?.cancel()
        ScanManager.getInstance().stop()
        activity?.unregisterReceiver(wifiReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The receiver listens for network state changes only while the fragment is resumed.
        activity?.registerReceiver(wifiReceiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        startScanning()
    }

    override fun onStart() {
        super.onStart()
        // The flag lives in the fragment-scoped view model, so the permission dialogs are
        // requested on the first start and not again while that view model survives. The Bluetooth
        // check runs before the location check.
        if (!viewModelMyMachine.areConnectionDialogsShown) {
            requestBLEPermissionsNeeded()
            requestLocationPermission()
            viewModelMyMachine.areConnectionDialogsShown = true
        }
    }

    override fun onViewCockpitClick(frog: Frog) {
        // clearData runs after the selection is set, so cockpit data is cleared even when the same
        // Frog is selected again. The helper is given the cockpit destination and connection_dest.
        cockpitViewModel.setSelectedFrogAndClearDataIfChanged(frog)
        cockpitViewModel.clearData()
        findNavControllerOrNull(this)?.navigateIfCurrentDestinationCorrect(
            R.id.cockpitDestination,
            R.id.connection_dest
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Listeners and observers are set here, after onCreateView has built the adapters and
        // started initData.
        setListeners()
    }

    companion object {
        const val TAG = "MyMachineFragment"
    }
}
