/*
 * Runs the onboarding screen where the user checks that the phone is on a home Wi-Fi network and
 * that Bluetooth is on before going further. When the view is created it resets the
 * activity-scoped onboarding view model and starts its connection process, then sends the user to
 * the permission dialog destination for each missing permission or switched-off service.
 * onViewCreated and onResume redraw the Wi-Fi and Bluetooth status tiles. Tapping the Wi-Fi tile
 * opens system Wi-Fi settings through a result launcher, whose callback stores the connected SSID
 * in the view model and shows it. Continue moves on only when Wi-Fi is on, the view model holds a
 * non-empty SSID, and the live SSID does not look like a machine's own network.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentHomeNetworkBinding
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel
import ch.zenrizo.joe.fragments.permission.PermissionsFragment
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.utils.extensions.showToast
import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.ScanManager

class HomeNetworkFragment : BaseOnboardingFragment<FragmentHomeNetworkBinding>(true) {

    companion object {
        const val TAG = "HomeNetworkFragment"
        /**
         * Used with matches, so the whole SSID must fit: an optional double quote, one of three
         * fixed prefixes, any run of hex digits, then an optional closing quote. For example,
         * "\"WiFiFrog_3F\"" matches, but "WiFiFrog_Home" does not, because the letters after the
         * prefix are not hex digits.
         */
        const val mCoffeeMachineWiFiPrefix =
            "^(\")?(WiFiFrog_|CoffeeMachine_|Jura_)[0-9a-fA-F]*(\")?"
    }

    /**
     * Scoped to the activity, so homeWiFiSSID and the connection state are shared with the other
     * onboarding fragments and survive navigation between them.
     */
    private val viewModel: SharedOnboardingViewModel by activityViewModels()

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentHomeNetworkBinding {
        // attachToParent is false because the fragment system adds the returned view to the
        // container itself.
        return FragmentHomeNetworkBinding.inflate(inflater, container, false)
    }

    /**
     * If location is off, settings are not opened at all. The user gets the enable prompt and a
     * toast and must tap the tile again afterwards.
     */
    private fun handleOpenWiFiSettings() {
        // Check if location is enabled to be able to open the wifi settings
        if (GeneralUtils.isLocationEnabled(context)) {
            openSomeActivityForResult(Settings.ACTION_WIFI_SETTINGS)
        } else {
            GeneralUtils.askToEnableLocation(context)
            context?.showToast(getString(R.string.joe_connection_wifi_onboarding_enable_location))
        }
    }

    // Opens the given settings screen; the result handler then reads the connected SSID
    private fun openSomeActivityForResult(action: String) {
        val intent = Intent(action)
        resultLauncher.launch(intent)
    }

    /**
     * registerForActivityResult has to be called before the fragment is started, and declaring it
     * as a property initializer registers it while the fragment is being constructed.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Refresh the connected SSID whether the settings screen returned OK or was cancelled
            if (result.resultCode == Activity.RESULT_OK || result.resultCode == Activity.RESULT_CANCELED) {
                // Stores the freshly read SSID in the view model first, so the label below and the
                // Continue check both see the new value. A null stored SSID is shown as an empty
                // label.
                viewModel.onConnectedToWiFi(GeneralUtils.getCurrentConnectedWiFiSSID(context))
                showWiFiStateInfo(viewModel.homeWiFiSSID ?: "")
            }
        }

    /**
     * Shows at most one dialog. On API 31 and above, a missing BLUETOOTH_CONNECT goes to the
     * combined scan-and-connect dialog. Only when that permission is present, or on older APIs, is
     * the adapter state checked. For example, on API 30 with Bluetooth off, the ENABLE_BLUETOOTH
     * dialog is requested.
     */
    private fun requestBluetoothPermission() {
        context?.let { cContext ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                !GeneralUtils.isPermissionGranted(cContext, Manifest.permission.BLUETOOTH_CONNECT)
            ) {
                // When no NavController can be found, nothing happens and no dialog is shown.
                findNavControllerOrNull(this)?.let { navController ->
                    navigateSafely(
                        navController,
                        R.id.permission_dialog_dest,
                        bundleOf("permissionType" to PermissionsFragment.ENABLE_BLUETOOTH_SCAN_AND_CONNECT),
                    )
                }
            } else if (!GeneralUtils.isBluetoothEnabled(false, cContext)) {
                findNavControllerOrNull(this)?.let { navController ->
                    navigateSafely(
                        navController,
                        R.id.permission_dialog_dest,
                        bundleOf("permissionType" to PermissionsFragment.ENABLE_BLUETOOTH),
                    )
                }
            }
        }
    }

    /**
     * The three checks are independent, not else-if. Each missing item issues its own navigate
     * call, in this order: location permission, location service, then scan permission.
     */
    private fun requestPermissions() {
        context?.let { cContext ->
            if (!GeneralUtils.isPermissionGranted(cContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                findNavControllerOrNull(this)?.let { navController ->
                    navigateSafely(
                        navController,
                        R.id.permission_dialog_dest,
                        bundleOf("permissionType" to PermissionsFragment.LOCATION_PERMISSION),
                    )
                }
            }

            if (!GeneralUtils.isLocationEnabled(cContext)) {
                findNavControllerOrNull(this)?.let { navController ->
                    navigateSafely(
                        navController,
                        R.id.permission_dialog_dest,
                        bundleOf("permissionType" to PermissionsFragment.ENABLE_LOCATION),
                    )
                }
            }

            // Like BLUETOOTH_CONNECT, this check only applies on API 31 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                !GeneralUtils.isPermissionGranted(cContext, Manifest.permission.BLUETOOTH_SCAN)
            ) {
                findNavControllerOrNull(this)?.let { navController ->
                    navigateSafely(
                        navController,
                        R.id.permission_dialog_dest,
                        bundleOf("permissionType" to PermissionsFragment.BLUETOOTH_SCAN),
                    )
                }
            }
        }
    }

    /**
     * Reuses the label of the open-settings control, so a known SSID replaces the "open settings"
     * prompt text.
     */
    private fun showWiFiStateInfo(message: String) {
        binding.openWifiSettings.text = message
    }

    // Check if ble and wifi are enabled and color / text them differently
    private fun showWifiAndBleEnabled() {
        // The Wi-Fi and Bluetooth tiles are painted independently. Each one gets an icon, a green
        // or red background and status text chosen from the current radio state.
        context?.let { cContext ->
            val bluetoothEnabled = GeneralUtils.isBluetoothEnabled(false, cContext)
            val wifiSSIDConnection = GeneralUtils.isWiFiEnabled(cContext)

            if (wifiSSIDConnection) {
                binding.wifiImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        cContext.resources,
                        R.drawable.ic_wifi_symbol,
                        cContext.theme,
                    ),
                )
                binding.wifiConnection.background = ResourcesCompat.getDrawable(
                    cContext.resources,
                    R.drawable.enabled_background_style_green,
                    cContext.theme,
                )
                binding.tvWifiConnection.text = cContext.getText(R.string.joe_connection_wifiEnabled)
            } else {
                binding.wifiImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        cContext.resources,
                        R.drawable.ic_wifi_disabled,
                        cContext.theme,
                    ),
                )
                binding.wifiConnection.background = ResourcesCompat.getDrawable(
                    cContext.resources,
                    R.drawable.disabled_background_style_red,
                    cContext.theme,
                )
                binding.tvWifiConnection.setText(R.string.joe_connection_wifiDisabled)
                // Only the disabled branch sets this label. When Wi-Fi is on, the label keeps
                // whatever showWiFiStateInfo last wrote, usually the SSID.
                binding.openWifiSettings.setText(R.string.joe_connection_wifi_opensetting)
            }

            if (bluetoothEnabled) {
                binding.bluetoothImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        cContext.resources,
                        R.drawable.ic_bluetooth_symbol,
                        cContext.theme,
                    ),
                )
                binding.bluetoothConnection.background = ResourcesCompat.getDrawable(
                    cContext.resources,
                    R.drawable.enabled_background_style_green,
                    cContext.theme,
                )
                binding.tvBluetoothConnection.setText(R.string.joe_general_bluetooth)
                binding.openBluetoothSettings.setText(R.string.joe_connection_bluetoothEnabled)
            } else {
                binding.bluetoothImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        cContext.resources,
                        R.drawable.ic_bluetooth_disabled,
                        cContext.theme,
                    ),
                )
                binding.bluetoothConnection.background = ResourcesCompat.getDrawable(
                    cContext.resources,
                    R.drawable.disabled_background_style_red,
                    cContext.theme,
                )
                binding.tvBluetoothConnection.setText(R.string.joe_connection_bluetoothDisabled)
                binding.openBluetoothSettings.setText(R.string.joe_connection_bluetooth_enable)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // super runs first so that the binding and view exist before the view model calls and the
        // navigation below.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs on every view creation, including recreation after a configuration change, and
        // always before startConnectionProcess.
        viewModel.resetOnboarding()
        Logger.logAdvanced(
            TAG,
            "start blufi onboarding active: " + ScanManager.getInstance().isOnboardingActive,
        )
        // Starts the process only on a fresh creation. onResume also calls startConnectionProcess
        // whenever fine location is granted.
        if (savedInstanceState == null) {
            viewModel.startConnectionProcess()
        }
        // Bluetooth dialogs are requested before the location and scan checks, so their navigate
        // calls are issued first.
        requestBluetoothPermission()
        requestPermissions()
        return view
    }

    override fun onResume() {
        super.onResume()

        // Also runs when returning from permission dialogs or system settings. Without fine
        // location, the tiles keep the state drawn in onViewCreated and the SSID label is not
        // refreshed.
        context?.let { cContext ->
            if (GeneralUtils.isPermissionGranted(cContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                viewModel.startConnectionProcess()
                showWifiAndBleEnabled()
                showWiFiStateInfo(viewModel.homeWiFiSSID ?: "")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setButtonClickListeners()

        // Draws the tiles once, whether or not permissions are granted yet.
        showWifiAndBleEnabled()
    }

    override fun setButtonClickListeners() {
        // The listeners capture the context as it was when they were set up. If the context is
        // null at that moment, no buttons are wired.
        context?.let { cContext ->
            binding.bluetoothConnection.setOnClickListener {
                // Tapping an already enabled Bluetooth tile does nothing.
                if (!GeneralUtils.isBluetoothEnabled(false, cContext)) {
                    GeneralUtils.askToEnableBluetooth(cContext, false)
                }
            }

            binding.btnContinue.setOnClickListener {
                // Reads the SSID live through the application context instead of using the stored
                // value, so a switch to another network after leaving settings is caught.
                val homeSSID = GeneralUtils.getCurrentConnectedWiFiSSID(cContext.applicationContext)
                // All three conditions must hold. For example, if the stored SSID is "MyHome" but
                // the phone is now on "\"CoffeeMachine_00AF\"", the regex matches, so a toast is
                // shown and there is no navigation.
                if (GeneralUtils.isWiFiEnabled(cContext) &&
                    !viewModel.homeWiFiSSID.isNullOrEmpty() &&
                    !homeSSID.matches(Regex(mCoffeeMachineWiFiPrefix))
                ) {
                    findNavControllerOrNull(this)?.let { navController ->
                        navigateSafely(navController, R.id.action_blufi_info_dest)
                    }
                } else {
                    cContext.showToast(
                        getString(
                            R.string.joe_connection_wifi_onboarding_not_connected_to_home_wifi,
                        ),
                    )
                }
            }

            binding.wifiConnection.setOnClickListener {
                // Unlike the Bluetooth tile, this goes through the location check and the result
                // launcher, so the SSID is refreshed when the user comes back.
                handleOpenWiFiSettings()
            }
        }
    }
}
