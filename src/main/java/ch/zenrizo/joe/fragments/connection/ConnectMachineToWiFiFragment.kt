/*
 * Runs a multi-step wizard screen that puts a coffee machine onto the home WiFi network, with a
 * Bluetooth variant chosen by the view model. The activity-scoped view model owns the wizard
 * state. It publishes the current step, errors, connection status and a close request, and the
 * fragment observes these to redraw the screen in updateUIOnStepChanged by showing and hiding
 * widgets. User input goes the other way: button listeners, the WiFi settings result, the camera
 * permission result and QR code scans are passed into view model methods, which then post the next
 * step. Lifecycle order matters. onStart and onStop own the subscription to found machines,
 * onResume and onPause toggle the onboarding-active flag and the Bluetooth receiver, and onDestroy
 * resets the wizard unless the activity is only being recreated.
 */
package ch.zenrizo.joe.fragments.connection

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.activities.updateMenuIcon
import ch.zenrizo.joe.fragments.connection.view_model.ConnectMachineToWiFiViewModel
import ch.zenrizo.joe.fragments.connection.view_model.ErrorEnum
import ch.zenrizo.joe.fragments.connection.view_model.OnBoardingEnum
import ch.zenrizo.joe.fragments.permission.PermissionsFragment
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.helpers.openURL
import ch.zenrizo.joe.model.connection.WiFiOnBoardStep
import ch.zenrizo.joe.utils.extensions.showToast
import ch.zenrizo.joe.views.CustomEditText
import ch.zenrizo.joe.views.LoadingView
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import io.reactivex.disposables.Disposable
import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Also acts as the right-drawable click handler for the four CustomEditText fields, which
 * registerClearClickListener wires back to onRightButtonClearClicked.
 */
class ConnectMachineToWiFiFragment : Fragment(), CustomEditText.IRightButtonClear {
    /**
     * Built at most once by initializeQrCodeScanner, and only when the context is a GodActivity;
     * otherwise it stays null. It is internal so code outside this class can reach the same
     * scanner.
     */
    internal var mQRCodeScanner: CodeScanner? = null

    /**
     * Scoped to the host activity rather than this fragment, so wizard progress survives the
     * fragment being recreated. That is why onCreateView restarts the process only on a fresh
     * start, and why onDestroy resets it explicitly.
     */
    internal val viewModel: ConnectMachineToWiFiViewModel by activityViewModels()

    /**
     * Subscription to found machines, created in onStart and disposed and nulled in onStop. The
     * null check in onStart relies on that reset to avoid subscribing twice.
     */
    private var disposableFrogFound: Disposable? = null

    /**
     * Mirrors whether the view model's discovery receiver is registered with the activity.
     * Unregistering a receiver that was never registered makes Android throw
     * IllegalArgumentException, so both register and unregister check this flag first.
     */
    private var isBluetoothDiscoveryRegistered = false

    /**
     * True while the home WiFi password is shown as plain text. updatePasswordEditText reads it to
     * choose the opposite mode and then flips it.
     */
    var isPasswordVisible = false

    companion object {
        const val OPEN_QR_CODE_DELAY = 150L
        const val CONNECTED_TIMEOUT = 3300L
        val TAG: String = ConnectMachineToWiFiFragment::class.java.name

        private const val LOCATION_PERMISSION_REQUEST_CODE = 123
        /**
         * The same value must be passed to requestPermissions and checked in
         * onRequestPermissionsResult, or the camera result is ignored.
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 328

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called, and the
        // help menu item does not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_connect_machine_to_wi_fi, container, false)

        // A non-null bundle means the fragment is being recreated, and the shared view model
        // already holds the wizard's progress, so the process is started only on a fresh creation.
        if (savedInstanceState == null) {
            viewModel.startConnectionProcess()
        }
        // Calls the private no-argument overload below, which may navigate to a permission dialog,
        // not the framework's requestPermissions(array, code).
        requestPermissions()
        return root
    }

    override fun onStop() {
        super.onStop()
        // Disposing here and clearing the reference lets onStart subscribe again when the screen
        // becomes visible.
        disposableFrogFound?.dispose()
        disposableFrogFound = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setOnClickListener replaces any earlier listener, so calling this again from onResume
        // only rebinds the same handlers.
        setButtonClickListeners()

        // All observers use viewLifecycleOwner, so they detach when the view is destroyed and are
        // not stacked up when it is recreated.
        this.viewModel.isConnectedToCmWifi.observe(
            viewLifecycleOwner, {
                if (!it) {
                    notConnectedToCorrectWifi()
                }
            }
        )

        this.viewModel.currentStep.observe(
            viewLifecycleOwner, {
                if (it != null) {
                    // The view model records the step's status before the widgets for that step
                    // are shown.
                    viewModel.updateCurrentStepStatus(it.step)
                    updateUIOnStepChanged(it)
                } else {
                    Logger.debug(TAG, "New step was null at this time.")
                }
            }
        )

        this.viewModel.shouldCloseOnboarding.observe(
            viewLifecycleOwner, {
                if (it) {
                    closeConnectMachineToWiFiScreen()
                }
            }
        )

        // The show*Popup helpers below post into errorStep, so any error popup is delivered
        // through this observer.
        this.viewModel.errorStep.observe(
            viewLifecycleOwner,
            ConnectMachineToWiFiErrorObserver<Unit>(this)
        )
    }

    override fun onStart() {
        super.onStart()

        // In the callback, a found machine is acted on only after credentials were sent
        // (sentCommandsToCm) and only when its uniqueName equals onboardedFrogUID. A match
        // connects to it, marks the process cancelled and cancels the view model's job.
        if (disposableFrogFound == null) {
            disposableFrogFound =
                Subjects.frogFoundSubject.subject.subscribe { frog: Frog ->
                    if (viewModel.sentCommandsToCm) {
                        if (frog.uniqueName == viewModel.onboardedFrogUID) {
                            Connection.connect(frog)
                            viewModel.cancelled = true
                            viewModel.job?.cancel()
                        }
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()

        // Paired with setOnboardingActive(false) in onPause, so the flag is true only while this
        // screen is resumed.
        viewModel.setOnboardingActive(true)
        val currentStep = viewModel.currentStep.value
        if (currentStep != null) {
            // On return to this screen at CONNECTED_TO_HOME_WIFI_STEP, the connection process is
            // started again, but only if fine location permission is now granted.
            if (currentStep.step != null && currentStep.step == OnBoardingEnum.CONNECTED_TO_HOME_WIFI_STEP) {
                context?.let {
                    if (GeneralUtils.isPermissionGranted(it, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        viewModel.startConnectionProcess()
                    }
                }
            }
        }

        setButtonClickListeners()

        // Scan coffee machine QR code for WiFi configuration
        GlobalScope.launch(Dispatchers.Main) {
            // initializeQrCodeScanner is a suspend function, so it is started from a coroutine on
            // the main dispatcher, because it touches views.
            initializeQrCodeScanner()
        }
    }

    override fun onPause() {
        super.onPause()

        // Unregister the Bluetooth discovery receiver
        unRegisterBroadcastReceiver()
        // The discovery receiver is registered only from the "no QR code" button, and
        // unregistering here keeps it from outliving the visible screen.
        viewModel.setOnboardingActive(false)
    }

    private fun setButtonClickListeners() {
        requireView().findViewById<Button>(R.id.openWiFiSettingsBtn).setOnClickListener {
            handleOpenWiFiSettings()
        }

        requireView().findViewById<Button>(R.id.activateWiFiOnCmBtn).setOnClickListener {
            handleEnableWhere()
        }

        requireView().findViewById<Button>(R.id.nextStepBtn).setOnClickListener {
            // All four fields are read at click time, even if they are hidden, so text typed in
            // earlier steps is still passed along.
            viewModel.onNextStepButtonClicked(
                password = requireView().findViewById<CustomEditText>(R.id.homeWiFiPasswordEt).text.toString(),
                nickName = requireView().findViewById<CustomEditText>(R.id.cmNicknameEt).text.toString(),
                pin = requireView().findViewById<CustomEditText>(R.id.cmPINEditText).text.toString(),
                reEnterdPin = requireView().findViewById<CustomEditText>(R.id.cmPINRenterEditText).text.toString()
            )
        }

        // Uses a safe call because findViewById returns null when the inflated layout does not
        // contain this button.
        requireView().findViewById<Button>(R.id.skipQRCodeBtn)?.setOnClickListener {
            viewModel.onQrCodeSkip()
        }

        registerClearClickListener()

        // A tap on the background hides the soft keyboard.
        requireView().findViewById<ConstraintLayout>(R.id.parentConstraintLayout).setOnClickListener {
            context?.let { ctx ->
                GeneralUtils.hideKeyboardFrom(
                    ctx,
                    requireView().findViewById(R.id.parentConstraintLayout) as ConstraintLayout
                )
            }
        }

        requireView().findViewById<Button>(R.id.notNowPinBtn).setOnClickListener {
            viewModel.onNotNowPinButtonClicked()
        }

        requireView().findViewById<Button>(R.id.noQrCodeBtn).setOnClickListener {
            // The receiver is registered before the view model handles the click, so it is already
            // listening for ACTION_FOUND and ACTION_PAIRING_REQUEST.
            registerBroadcastReceiver()
            viewModel.onNoQrCodeButtonClicked()
        }
    }

    /**
     * Opens the fixed help page. It is shared by the activate-WiFi button and the toolbar help
     * item.
     */
    private fun handleEnableWhere() {
        context?.let { ctx ->
            ctx.openURL(
                "https://vendor.example/wifi"
            )
        }
    }

    internal fun handleOpenWiFiSettings() {
        // On API 26 and above, the settings screen opens only when location services are on.
        // Otherwise the user is asked to enable location and shown a toast, and settings are not
        // opened. The result comes back in onActivityResult under CONNECT_TO_WIFI_REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (GeneralUtils.isLocationEnabled(context)) {
                startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), ConnectMachineToWiFiViewModel.CONNECT_TO_WIFI_REQUEST_CODE)
            } else {
                GeneralUtils.askToEnableLocation(context)
                context?.let {
                    it.showToast(
                        getString(R.string.joe_connection_wifi_onboarding_enable_location)
                    )
                }
            }
        } else {
            // Below API level 26 location does not have to be enabled
            startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), ConnectMachineToWiFiViewModel.CONNECT_TO_WIFI_REQUEST_CODE)
        }
    }

    /**
     * Checks the two conditions separately. A missing fine location permission and disabled
     * location services each navigate to the permission dialog destination, with a different
     * permissionType argument.
     */
    private fun requestPermissions() {
        context?.let {
            if (!GeneralUtils.isPermissionGranted(it, Manifest.permission.ACCESS_FINE_LOCATION)) {
                findNavController().navigateSafely(
                    R.id.permission_dialog_dest,
                    bundleOf("permissionType" to PermissionsFragment.LOCATION_PERMISSION)
                )
            }
            if (!GeneralUtils.isLocationEnabled(it)) {
                findNavController().navigateSafely(
                    R.id.permission_dialog_dest,
                    bundleOf("permissionType" to PermissionsFragment.ENABLE_LOCATION)
                )
            }
        }
    }

    private fun registerBroadcastReceiver() {
        if (!isBluetoothDiscoveryRegistered) {
            // The flag is set before the call, so a second click while it is already true does
            // nothing.
            isBluetoothDiscoveryRegistered = true
            val intentFilter = IntentFilter()
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND)
            intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
            // Registered on the activity, so unRegisterBroadcastReceiver must unregister from the
            // same activity. The receiver object belongs to the view model.
            activity?.registerReceiver(
                viewModel.bluetoothDiscoveryBroadcastReceiver,
                intentFilter
            )
        }
    }

    private fun unRegisterBroadcastReceiver() {
        if (isBluetoothDiscoveryRegistered) {
            isBluetoothDiscoveryRegistered = false
            activity?.unregisterReceiver(
                viewModel.bluetoothDiscoveryBroadcastReceiver
            )
        }
    }

    /**
     * Each field routes taps on its DRAWABLE_RIGHT icon to this fragment, which tells the fields
     * apart by view id in onRightButtonClearClicked. The let blocks only group the calls.
     */
    private fun registerClearClickListener() {
        let {
            requireView().findViewById<CustomEditText>(R.id.homeWiFiPasswordEt).setOnRightDrawableClickListener(
                requireView().findViewById(R.id.homeWiFiPasswordEt),
                CustomEditText.DRAWABLE_RIGHT,
                this
            )
        }
        let {
            requireView().findViewById<CustomEditText>(R.id.cmNicknameEt).setOnRightDrawableClickListener(
                requireView().findViewById(R.id.cmNicknameEt),
                CustomEditText.DRAWABLE_RIGHT,
                this
            )
        }
        let {
            requireView().findViewById<CustomEditText>(R.id.cmPINEditText).setOnRightDrawableClickListener(
                requireView().findViewById(R.id.cmPINEditText),
                CustomEditText.DRAWABLE_RIGHT,
                this
            )
        }
        let {
            requireView().findViewById<CustomEditText>(R.id.cmPINRenterEditText).setOnRightDrawableClickListener(
                requireView().findViewById(R.id.cmPINRenterEditText),
                CustomEditText.DRAWABLE_RIGHT,
                this
            )
        }
    }

    /**
     * Toggles the password field between masked and plain text. Example: with isPasswordVisible
     * false, the text becomes visible, the icon becomes visibility_off and the flag turns true.
     * The next tap masks it again.
     */
    private fun updatePasswordEditText() {
        requireView().findViewById<CustomEditText>(R.id.homeWiFiPasswordEt).transformationMethod = if (isPasswordVisible) {
            PasswordTransformationMethod.getInstance()
        } else {
            HideReturnsTransformationMethod.getInstance()
        }
        // Changing the transformation method resets the cursor, so it is moved back to the end of
        // the text. An empty or null text gives position 0.
        requireView().findViewById<CustomEditText>(R.id.homeWiFiPasswordEt).setSelection(
            requireView().findViewById<CustomEditText>(R.id.homeWiFiPasswordEt).text?.length ?: 0
        )
        // With no context, no icon is loaded and the drawable stays as it was, but the flag below
        // still flips.
        val icon = if (context == null) {
            null
        } else if (!isPasswordVisible) {
            context!!.getDrawable(R.drawable.icon_password_visibility_off)
        } else {
            context!!.getDrawable(R.drawable.icon_password_visibility)
        }

        if (icon != null) {
            requireView().findViewById<CustomEditText>(R.id.homeWiFiPasswordEt).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                icon,
                null
            )
        }
        isPasswordVisible = !isPasswordVisible
    }

    /**
     * The password field's icon toggles visibility, while the other three fields' icons clear
     * their text. An unknown id matches no branch and does nothing.
     */
    override fun onRightButtonClearClicked(viewId: Int) {
        when (viewId) {
            requireView().findViewById<CustomEditText>(R.id.homeWiFiPasswordEt).id -> {
                this.updatePasswordEditText()
            }
            requireView().findViewById<CustomEditText>(R.id.cmNicknameEt).id -> {
                requireView().findViewById<CustomEditText>(R.id.cmNicknameEt).text?.clear()
            }
            requireView().findViewById<CustomEditText>(R.id.cmPINEditText).id -> {
                requireView().findViewById<CustomEditText>(R.id.cmPINEditText).text?.clear()
            }
            requireView().findViewById<CustomEditText>(R.id.cmPINRenterEditText).id -> {
                requireView().findViewById<CustomEditText>(R.id.cmPINRenterEditText).text?.clear()
            }
        }
    }

    //---------- Method to switch step UI in intro wizard view  --------------

    private fun updateUIOnStepChanged(currentStep: WiFiOnBoardStep) {
        // Each branch sets up one step. Visibility persists between steps, so every branch
        // explicitly hides the widgets from the other steps as well as showing its own. With no
        // context attached, nothing is redrawn.
        context?.let {
            when (currentStep.step) {
                OnBoardingEnum.DISCONNECTED_FROM_HOME_WIFI_STEP -> {

                    showWiFiStateInfo(it.resources.getString(R.string.joe_connection_wifi_onboarding_not_connected_to_home_wifi))
                    showStepTitle(it.resources.getString(R.string.joe_connection_wifi_onboarding_step1))
                    showStepDescription(it.resources.getString(R.string.joe_connection_wifi_onboarding_please_connect_to_home_wifi))
                    // Passing true keeps the status text line visible next to the icon.
                    showRectSymbolIcon(R.drawable.wifi_machine_inactive, true)
                    showStepDescriptionAndButtonsContainer()
                    showOpenWiFiSettingsButton(R.drawable.rounded_selector_grey_with_a_little_blue)

                    hideActivateWiFiOnCmButton()
                    hideNextStepButton()
                    hideCoffeeMachineImage()
                    hidePasswordEditText()
                    hideQRCodeScannerView()
                    hideNicknameView()
                    hidePINView()
                    hideNotNowPinButton()
                    hideNoQrCodeButton()
                    hideLoadingIndicator()
                }
                OnBoardingEnum.CONNECTED_TO_HOME_WIFI_STEP -> {

                    val wiFiConnectedToText: String =
                        it.resources.getString(R.string.joe_connection_wifi_onboarding_connected_to)

                    // Shows the home SSID if known, otherwise the coffee machine SSID, otherwise
                    // only the label with an empty second line.
                    if (!viewModel.homeWiFiSSID.isNullOrEmpty()) {

                        showWiFiStateInfo(
                            "${wiFiConnectedToText}:\n${viewModel.homeWiFiSSID}"
                        )
                    } else if (!viewModel.coffeeMachineWiFiSSID.isNullOrEmpty()) {

                        showWiFiStateInfo(
                            "${wiFiConnectedToText}:\n${viewModel.coffeeMachineWiFiSSID}"
                        )
                    } else {

                        showWiFiStateInfo("${wiFiConnectedToText}:\n")
                    }
                    showStepTitle(it.resources.getString(R.string.joe_connection_wifi_onboarding_step1))
                    showStepDescription(it.resources.getString(R.string.joe_connection_wifi_onboarding_please_connect_to_home_wifi))
                    showRectSymbolIcon(R.drawable.wifi_symbol, true)
                    showStepDescriptionAndButtonsContainer()
                    showNextStepButton(
                        R.drawable.rounded_selector_grey_with_a_little_blue,
                        R.string.joe_connection_wifi_onboarding_next
                    )
                    // The grey background differs from the highlighted one used at
                    // DISCONNECTED_FROM_HOME_WIFI_STEP, where this button is the main action.
                    showOpenWiFiSettingsButton(R.drawable.rounded_selector_grey)

                    hideActivateWiFiOnCmButton()
                    hideCoffeeMachineImage()
                    hidePasswordEditText()
                    hideQRCodeScannerView()
                    hideNicknameView()
                    hidePINView()
                    hideNotNowPinButton()
                    hideNoQrCodeButton()
                    hideLoadingIndicator()
                }
                OnBoardingEnum.IN_THE_COFFEE_MACHINE_STEP -> {

                    showCoffeeMachineImage()
                    showStepDescriptionAndButtonsContainer()
                    showStepTitle(it.resources.getString(R.string.joe_connection_wifi_onboarding_in_machine))
                    showStepDescription(it.resources.getString(R.string.joe_connection_wifi_onboarding_enable_smart_connect))
                    showNextStepButton(
                        R.drawable.rounded_selector_grey_with_a_little_blue,
                        R.string.joe_connection_wifi_onboarding_next
                    )
                    showActivateWiFiOnCmButton(R.string.joe_connection_wifi_onboarding_open_manual)

                    hideRectSymbolIcon()
                    hideWiFiStateInfo()
                    hideOpenWifiSettingsButton()
                    hidePasswordEditText()
                    hideQRCodeScannerView()
                    hideNicknameView()
                    hidePINView()
                    hideNotNowPinButton()
                    hideNoQrCodeButton()
                    hideLoadingIndicator()
                }
                OnBoardingEnum.SCAN_QR_CODE_STEP -> {

                    hidePasswordEditText()
                    hideOpenWifiSettingsButton()
                    hideNicknameView()
                    hidePINView()
                    hideNotNowPinButton()
                    hideCoffeeMachineImage()
                    hideActivateWiFiOnCmButton()
                    hideNextStepButton()

                    // In the Bluetooth flow there is no QR code to scan, so this step shows only a
                    // connecting indicator and hides the step container.
                    if (viewModel.isOnBoardingUsingBluetooth) {
                        // Bluetooth based on-boarding, no need to show QR Scanner view
                        showLoadingIndicator()
                        showWiFiStateInfo(it.resources.getString(R.string.joe_connection_wifi_onboarding_connecting))
                        hideStepDescriptionAndButtonsContainer()
                        hideQRCodeScannerView()
                        hideNoQrCodeButton()
                    } else {
                        showQRCodeScannerView()
                        showNoQrCodeButton()
                        showStepDescriptionAndButtonsContainer()
                        showStepTitle(it.resources.getString(R.string.joe_connection_wifi_onboarding_qr_title))
                        showStepDescription(it.resources.getString(R.string.joe_connection_wifi_onboarding_qr_message))
                        hideRectSymbolIcon()
                        hideWiFiStateInfo()

                        // Requests camera permission if needed, otherwise starts the preview.
                        onOpenCameraForQrCodeScan()
                    }
                }
                OnBoardingEnum.SET_CM_NICKNAME_STEP -> {

                    showNicknameView()
                    showStepDescriptionAndButtonsContainer()
                    showStepTitle(it.resources.getString(R.string.joe_connection_wifi_onboarding_nickname_title))
                    showStepDescription(it.resources.getString(R.string.joe_connection_wifi_onboarding_nickname_message))
                    showNextStepButton(
                        R.drawable.rounded_selector_grey_with_a_little_blue,
                        R.string.joe_connection_wifi_onboarding_next
                    )

                    hidePINView()
                    hideQRCodeScannerView()
                    hideCoffeeMachineImage()
                    hideActivateWiFiOnCmButton()
                    hideRectSymbolIcon()
                    hideWiFiStateInfo()
                    hideOpenWifiSettingsButton()
                    hidePasswordEditText()
                    hideNotNowPinButton()
                    hideNoQrCodeButton()
                    hideLoadingIndicator()
                }
                OnBoardingEnum.SET_CM_PIN_STEP -> {

                    showPINView()
                    showStepDescriptionAndButtonsContainer()
                    showStepTitle(it.resources.getString(R.string.joe_smartConnectSettings_pin))
                    showStepDescription(it.resources.getString(R.string.joe_connection_wifi_onboarding_pin_message))
                    showNextStepButton(
                        R.drawable.rounded_selector_grey_with_a_little_blue,
                        R.string.joe_connection_wifi_onboarding_next
                    )
                    showNotNowPinButton()

                    hideNicknameView()
                    hideQRCodeScannerView()
                    hideCoffeeMachineImage()
                    hideActivateWiFiOnCmButton()
                    hideRectSymbolIcon()
                    hideWiFiStateInfo()
                    hideOpenWifiSettingsButton()
                    hidePasswordEditText()
                    hideNoQrCodeButton()
                    hideLoadingIndicator()
                }
                OnBoardingEnum.DISCONNECTED_FROM_COFFEE_MACHINE_STEP -> {
                    // Called without the flag, so the status text is hidden here, and
                    // showWiFiStateInfo below makes it visible again. The order of these two calls
                    // therefore matters.
                    showRectSymbolIcon(R.drawable.wifi_machine_inactive) //SET ICON
                    showStepDescriptionAndButtonsContainer()
                    showOpenWiFiSettingsButton(R.drawable.rounded_selector_grey_with_a_little_blue) //SET WIFI BUTTON

                    showStepTitle(it.resources.getString(R.string.joe_connection_wifi_onboarding_step2))

                    if (viewModel.isOnBoardingUsingBluetooth) {
                        // The Bluetooth flow uses literal texts here, while the WiFi flow uses
                        // string resources.
                        showWiFiStateInfo("Not connected to Bluetooth Classic")
                        showStepDescription("Please connect to a Bluetooth Coffee Machine starting with Vendor_")
                    } else {
                        showWiFiStateInfo(it.resources.getString(R.string.joe_connection_wifi_onboarding_not_connected_to_cm))
                        showStepDescription(it.resources.getString(R.string.joe_connection_wifi_onboarding_choose_cm))
                    }

                    hideActivateWiFiOnCmButton()
                    hideNextStepButton()
                    hideCoffeeMachineImage()
                    hidePasswordEditText()
                    hideQRCodeScannerView()
                    hideNicknameView()
                    hidePINView()
                    hideNotNowPinButton()
                    hideNoQrCodeButton()
                    hideLoadingIndicator()
                }
                OnBoardingEnum.CONNECTED_TO_COFFEE_MACHINE_STEP -> {
                    // Passing false hides the status text, but showWiFiStateInfo in both branches
                    // below shows it again with the connected name.
                    showRectSymbolIcon(R.drawable.checkmark_icon_green, false)

                    if (viewModel.isOnBoardingUsingBluetooth) {
                        showWiFiStateInfo(
                            "${it.resources.getString(R.string.joe_connection_wifi_onboarding_connected_to)}:\n${viewModel.coffeeMachineBluetoothName}"
                        )
                    } else {
                        showWiFiStateInfo(
                            "${it.resources.getString(R.string.joe_connection_wifi_onboarding_connected_to)}:\n${viewModel.coffeeMachineWiFiSSID}"
                        )
                    }

                    hideActivateWiFiOnCmButton()
                    hideCoffeeMachineImage()
                    hidePasswordEditText()
                    // The whole step container is hidden at this step, so only the icon and the
                    // connected-to text remain.
                    hideStepDescriptionAndButtonsContainer()
                    hideQRCodeScannerView()
                    hideNicknameView()
                    hidePINView()
                    hideNotNowPinButton()
                    hideNoQrCodeButton()
                    hideLoadingIndicator()
                }
                OnBoardingEnum.SET_HOME_WIFI_PASSWORD_STEP -> {

                    showPasswordEditText()
                    showStepDescriptionAndButtonsContainer()

                    showNextStepButton(
                        R.drawable.rounded_selector_grey_with_a_little_blue,
                        R.string.joe_connection_wifi_onboarding_next
                    )

                    showStepTitle(
                        it.resources.getString(R.string.joe_connection_wifi_onboarding_step3)
                    )

                    showStepDescription(
                        "${
                            it.resources.getString(R.string.joe_connection_wifi_onboarding_home_wifi_password)
                        } (${viewModel.homeWiFiSSID?.replace("\"", "")})"
                    )

                    hideActivateWiFiOnCmButton()
                    hideRectSymbolIcon()
                    hideWiFiStateInfo()
                    hideCoffeeMachineImage()
                    hideOpenWifiSettingsButton()
                    hideQRCodeScannerView()
                    hideNicknameView()
                    hidePINView()
                    hideNotNowPinButton()
                    hideNoQrCodeButton()
                    hideLoadingIndicator()
                }
                OnBoardingEnum.CONNECTING_CM_TO_HOME_NETWORK_STEP -> {

                    showStepDescriptionAndButtonsContainer()
                    showLoadingIndicator()

                    showStepTitle(it.resources.getString(R.string.joe_connection_wifi_onboarding_connecting))
                    showStepDescription(it.resources.getString(R.string.joe_connection_wifi_onboarding_connecting_message))

                    hideActivateWiFiOnCmButton()
                    hideNextStepButton()
                    hidePasswordEditText()
                    hideCoffeeMachineImage()
                    hideOpenWifiSettingsButton()
                    hideQRCodeScannerView()
                    hideNicknameView()
                    hidePINView()
                    hideNotNowPinButton()
                    hideNoQrCodeButton()

                    // Passes 0 to updateMenuIcon; this step and the two that follow make the same
                    // call.
                    activity?.let { it.updateMenuIcon(0) }

                    //Sent commands to coffee machine
                    if (!viewModel.sentCommandsToCm) {
                        // Read from the password field, which is hidden at this step but still
                        // holds the text entered at SET_HOME_WIFI_PASSWORD_STEP.
                        val password = getPassword()
                        if (viewModel.isOnBoardingUsingBluetooth) {
                            // Bluetooth based on-boarding
                            viewModel.onSendCredentialsForBluetoothClassic(password)
                        } else {
                            // WiFi based on-boarding
                            viewModel.tryToConnectToCoffeeMachine(password)
                        }
                    }
                }
                OnBoardingEnum.CONNECTED_CM_TO_HOME_NETWORK_STEP -> {

                    showStepDescriptionAndButtonsContainer()

                    // On success, the button reads "done" when the connected machine's type sets
                    // skipLeavePmodeStep, and "next" otherwise.
                    if (viewModel.isSuccessfullyOnboarded) {

                        showRectSymbolIcon(R.drawable.checkmark_icon_green)
                        showStepTitle(it.resources.getString(R.string.joe_connection_wifi_onboarding_success_title))
                        showStepDescription(it.resources.getString(R.string.joe_connection_wifi_onboarding_success))

                        if (Connection.frog?.coffeeMachine?.wifiCMTypeInfo?.skipLeavePmodeStep == true) {
                            showNextStepButton(
                                R.drawable.rounded_selector_grey_with_a_little_blue,
                                R.string.joe_wizard_button_done
                            )
                        } else {
                            showNextStepButton(
                                R.drawable.rounded_selector_grey_with_a_little_blue,
                                R.string.joe_connection_wifi_onboarding_next
                            )
                        }

                        hideActivateWiFiOnCmButton()
                    } else {
                        showRectSymbolIcon(R.drawable.exclamation)
                        showStepTitle(it.resources.getString(R.string.joe_connection_wifi_onboarding_error_title))
                        // On failure, the phone's current SSID decides the popup. An empty SSID
                        // gives the could-not-reconnect message. A different SSID, for example
                        // current "Cafe" against home "Home", gives the mismatch message with both
                        // names. A matching SSID shows no popup.
                        val currentWiFiSSID = GeneralUtils.getCurrentConnectedWiFiSSID(it)
                        showStepDescription(
                            it.resources.getString(
                                R.string.joe_connection_wifi_onboarding_not_found_error_message,
                                currentWiFiSSID
                            )
                        )
                        showNextStepButton(
                            R.drawable.rounded_selector_grey_with_a_little_blue,
                            R.string.joe_wizard_button_done
                        )
                        showActivateWiFiOnCmButton(R.string.joe_connection_wifi_onboarding_not_found_error_button_text)
                        if (currentWiFiSSID.isEmpty()) {
                            viewModel.failedOnboardingMessage =
                                it.resources.getString(
                                    R.string.joe_connection_wifi_onboarding_could_not_reconnect_to_homenetwork,
                                    viewModel.homeWiFiSSID
                                )
                            showFailedOnboardingPopup()
                        } else if (currentWiFiSSID != viewModel.homeWiFiSSID) {
                            viewModel.failedOnboardingMessage =
                                it.resources.getString(
                                    R.string.joe_connection_wifi_onboarding_current_ssid_is_different,
                                    currentWiFiSSID,
                                    viewModel.homeWiFiSSID
                                )
                            showFailedOnboardingPopup()
                        }
                    }

                    activity?.let { it.updateMenuIcon(0) }

                    hideCoffeeMachineImage()
                    hidePasswordEditText()
                    hideOpenWifiSettingsButton()
                    hideQRCodeScannerView()
                    hideNicknameView()
                    hidePINView()
                    hideNotNowPinButton()
                    hideNoQrCodeButton()
                    hideLoadingIndicator()
                }
                OnBoardingEnum.PLEASE_GO_BACK_TO_HOME_ON_CM -> {

                    showStepDescriptionAndButtonsContainer()
                    showNextStepButton(
                        R.drawable.rounded_selector_grey_with_a_little_blue,
                        R.string.joe_wizard_button_done
                    )

                    showRectSymbolIcon(R.drawable.wifi_cm)
                    showStepTitle(it.resources.getString(R.string.joe_connection_wifi_onboarding_in_machine))
                    showStepDescription(it.resources.getString(R.string.joe_connection_wifi_onboarding_go_back_to_home))

                    hideActivateWiFiOnCmButton()
                    hideCoffeeMachineImage()
                    hidePasswordEditText()
                    hideOpenWifiSettingsButton()
                    hideQRCodeScannerView()
                    hideNicknameView()
                    hidePINView()
                    hideNotNowPinButton()
                    hideNoQrCodeButton()
                    hideLoadingIndicator()

                    activity?.let { it.updateMenuIcon(0) }

                    // The Bluetooth flow marks this step done directly. The WiFi flow unregisters
                    // the network callback and then clears it, so it is not unregistered again,
                    // since ConnectivityManager throws for a callback that is not registered.
                    if (viewModel.isOnBoardingUsingBluetooth) {
                        viewModel.setStepStatus(OnBoardingEnum.PLEASE_GO_BACK_TO_HOME_ON_CM, true)
                    } else {
                        viewModel.networkWiFiCallback?.let { networkCallback ->
                            viewModel.connectivityManager?.unregisterNetworkCallback(
                                networkCallback
                            )
                        }
                        viewModel.networkWiFiCallback = null
                    }
                }
                else -> {
                    // Any other step value is only logged, and the screen keeps whatever was last
                    // shown.
                    Logger.logAdvanced(
                        TAG,
                        "Unrecognized step number ${currentStep.step} onNextStep"
                    )
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items added earlier by the activity or other fragments, so only the help menu is
        // shown.
        menu.clear()
        inflater.inflate(R.menu.toolbar_menu_help, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = findNavController()
        // The help item opens the same page as the activate-WiFi button. Other items go to the
        // navigation destination with the same id, or to the default handling.
        return when (item.itemId) {
            R.id.toolbar_menu_help_action -> {

                handleEnableWhere()

                true
            }
            else -> item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both OK and CANCELED are accepted, since the settings screen does not report a
        // meaningful result and leaving it normally gives CANCELED. The view model first receives
        // the SSID the phone is on now, then is asked to continue.
        if (requestCode == ConnectMachineToWiFiViewModel.CONNECT_TO_WIFI_REQUEST_CODE && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {

            viewModel.onConnectedToWiFi(
                GeneralUtils.getCurrentConnectedWiFiSSID(context)
            )

            viewModel.continueIfCMSSIDValid()

        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reset the onboarding unless the activity is only recreated for a configuration change
        if (activity?.isChangingConfigurations != true) {
            Logger.logAdvanced(TAG, "Reset all WiFi onboarding steps!")
            viewModel.resetOnboarding()
        }
    }

    /**
     * The null check makes this run once per fragment instance. When the context is not a
     * GodActivity, no scanner is created and the field stays null.
     */
    private suspend fun initializeQrCodeScanner() {

        if (mQRCodeScanner == null) {
            context?.let { context ->

                val activity = context as? GodActivity
                mQRCodeScanner = if (activity != null) {

                    val codeScanner = CodeScanner(
                        context,
                        view?.findViewById(R.id.qrCodeScannerView) as CodeScannerView
                    )

                    // The decode callback receives the scanner, the context and this fragment.
                    codeScanner.setDecodeCallback(
                        QrCodeDecodeCallback(
                            codeScanner,
                            context,
                            this@ConnectMachineToWiFiFragment
                        )
                    )

                    //Return created CodeScanner
                    codeScanner
                } else {
                    //Context is not GodActivity
                    null
                }
            }
        }
    }

    /**
     * Parses the scanned text with getSSIDAndPassword. If that returns null, or either the SSID or
     * the password is null, nothing changes on screen. Otherwise the scanner is swapped for the
     * loading indicator and connectToCMWifiBody runs on the IO dispatcher.
     */
    internal suspend fun connectToCMWifi(result: String) {
        Logger.logAdvanced(TAG, "Result from QR Code received")

        viewModel.getSSIDAndPassword(result)?.let { (coffeeMachineSSID, coffeeMachinePassword) ->
            if (coffeeMachineSSID == null || coffeeMachinePassword == null) {
                return
            }

            Logger.logAdvanced(
                TAG,
                "Result after parsing QR Code.  SSID: ${coffeeMachineSSID}"
            )

            hideQRCodeScannerView()
            showLoadingIndicator()

            // after parsing QR code, we try to connect to CM WiFi
            GlobalScope.launch(Dispatchers.IO) {
                connectToCMWifiBody(coffeeMachineSSID, coffeeMachinePassword)
            }
        }
    }

    /**
     * Puts the scan step back after a failed connection: loading off, scanner shown, camera
     * reopened, and a COULD_NOT_CONNECT_TO_CM_WIFI error posted for the error observer.
     */
    internal fun resetQrCodeViews() {
        hideLoadingIndicator()
        showQRCodeScannerView()
        onOpenCameraForQrCodeScan()
        showNotConnectedToWiFiPopup()
    }

    internal fun onOpenCameraForQrCodeScan() {
        // The permission is checked only when the context is a GodActivity. With any other
        // context, the preview starts straight away. The preview is always started from a
        // main-thread coroutine.
        context?.let { context ->
            // The camera permission is requested before the QR code preview is opened
            if (context is GodActivity && !GeneralUtils.isPermissionGranted(
                    context,
                    Manifest.permission.CAMERA
                )
            ) {
                // The result arrives in onRequestPermissionsResult with
                // CAMERA_PERMISSION_REQUEST_CODE.
                requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                    startQrCodePreviewAfterDelay()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Calls onOpenCameraForQrCodeScan again, which re-checks the permission and either starts
        // the preview or asks again.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            //Even if we get anything else than granted permission, we try to open camera to scan
            onOpenCameraForQrCodeScan()
        }
    }

    //---------- UI functionality --------------

    private fun showNotConnectedToWiFiPopup() {
        // postValue can be called from any thread and delivers on the main thread, where
        // errorStep's observer shows the popup.
        viewModel.errorStep.postValue(ErrorEnum.COULD_NOT_CONNECT_TO_CM_WIFI)
    }

    private fun showFailedOnboardingPopup() {
        viewModel.errorStep.postValue(ErrorEnum.ONBOARDING_FAILED)
    }

    /**
     * Used by the isConnectedToCmWifi observer whenever it reports false.
     */
    private fun notConnectedToCorrectWifi() {
        context?.let {
            it.showToast(
                getString(R.string.joe_connection_wifi_onboarding_not_connected_to_cm)
            )
        }
    }

    //---------- UI Setter  --------------

    private fun showCoffeeMachineImage() {
        requireView().findViewById<ConstraintLayout>(R.id.coffeeMachineOnBoardingWifi).visibility = View.VISIBLE
    }

    private fun hideCoffeeMachineImage() {
        requireView().findViewById<ConstraintLayout>(R.id.coffeeMachineOnBoardingWifi).visibility = View.GONE
    }

    /**
     * Shows the step icon and its row. The status text is shown only when showStatusText is true,
     * and it defaults to hidden.
     */
    private fun showRectSymbolIcon(resource: Int, showStatusText: Boolean = false) {
        requireView().findViewById<ImageView>(R.id.wifiStateIv).setImageResource(resource)
        requireView().findViewById<ImageView>(R.id.wifiStateIv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.messageStateTextView).visibility =
            if (showStatusText) {
                View.VISIBLE
            } else {
                View.GONE
            }
        requireView().findViewById<LinearLayout?>(R.id.layoutImageAndText)?.visibility =
            View.VISIBLE
    }

    private fun hideRectSymbolIcon() {
        // Any running animation on the icon is stopped before it is hidden.
        requireView().findViewById<ImageView>(R.id.wifiStateIv).clearAnimation()
        requireView().findViewById<ImageView>(R.id.wifiStateIv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.messageStateTextView).visibility = View.GONE
        requireView().findViewById<LinearLayout?>(R.id.layoutImageAndText)?.visibility = View.GONE
    }

    private fun showWiFiStateInfo(message: String) {
        requireView().findViewById<TextView>(R.id.messageStateTextView)?.text = message
        requireView().findViewById<TextView>(R.id.messageStateTextView).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layoutImageAndText)?.visibility =
            View.VISIBLE
    }

    /**
     * Hides only the container row, leaving the text view's own visibility as it is.
     * showWiFiStateInfo sets both again.
     */
    private fun hideWiFiStateInfo() {
        requireView().findViewById<LinearLayout>(R.id.layoutImageAndText)?.visibility = View.GONE
    }

    private fun showStepTitle(title: String) {
        requireView().findViewById<TextView>(R.id.stepCounterTv)?.text = title
        requireView().findViewById<TextView>(R.id.stepCounterTv)?.visibility = View.VISIBLE
    }

    private fun showStepDescription(description: String) {
        requireView().findViewById<TextView>(R.id.stepDescriptionTv)?.text = description
        requireView().findViewById<TextView>(R.id.stepDescriptionTv)?.visibility = View.VISIBLE
    }

    /**
     * Does nothing without an attached context, because the drawable is resolved with the
     * context's theme.
     */
    private fun showOpenWiFiSettingsButton(background: Int) {
        context?.let { context ->
            requireView().findViewById<Button>(R.id.openWiFiSettingsBtn)?.background =
                resources.getDrawable(background, context.theme)
            requireView().findViewById<Button>(R.id.openWiFiSettingsBtn)?.visibility = View.VISIBLE
        }
    }

    private fun hideOpenWifiSettingsButton() {
        requireView().findViewById<Button>(R.id.openWiFiSettingsBtn)?.visibility = View.GONE
    }

    /**
     * Sets the background, label and visibility together, so the same button can read "next" or
     * "done" depending on the step.
     */
    private fun showNextStepButton(background: Int, string: Int) {
        context?.let { context ->
            requireView().findViewById<Button>(R.id.nextStepBtn)?.background =
                resources.getDrawable(background, context.theme)
            requireView().findViewById<Button>(R.id.nextStepBtn)?.text =
                resources.getString(string)
            requireView().findViewById<Button>(R.id.nextStepBtn)?.visibility = View.VISIBLE
        }
    }

    private fun hideNextStepButton() {
        requireView().findViewById<Button>(R.id.nextStepBtn).visibility = View.GONE
    }

    private fun showActivateWiFiOnCmButton(string: Int) {
        requireView().findViewById<Button>(R.id.activateWiFiOnCmBtn).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.activateWiFiOnCmBtn).text =
            getText(string)
    }

    private fun hideActivateWiFiOnCmButton() {
        requireView().findViewById<Button>(R.id.activateWiFiOnCmBtn).visibility = View.GONE
    }

    private fun showStepDescriptionAndButtonsContainer() {
        requireView().findViewById<View>(R.id.stepContainerCL).visibility = View.VISIBLE
    }

    private fun hideStepDescriptionAndButtonsContainer() {
        requireView().findViewById<View>(R.id.stepContainerCL).visibility = View.GONE
    }

    private fun showPasswordEditText() {
        requireView().findViewById<LinearLayout>(R.id.homeWiFiPasswordContainer).visibility = View.VISIBLE
    }

    private fun hidePasswordEditText() {
        requireView().findViewById<LinearLayout>(R.id.homeWiFiPasswordContainer).visibility = View.GONE
    }

    /**
     * Posted to the main dispatcher, so it can be called from any thread, for example after
     * connectToCMWifi. Because it runs later, it checks that the view still exists before touching
     * it.
     */
    private fun showLoadingIndicator() {
        GlobalScope.launch(Dispatchers.Main) {
            if (view == null) return@launch
            requireView().findViewById<LoadingView>(R.id.loadingIndicator)?.show(requireView())
            requireView().findViewById<LoadingView>(R.id.loadingIndicator)?.visibility = View.VISIBLE
        }
    }

    /**
     * Posted like showLoadingIndicator, so a show and a hide issued in one pass are applied in
     * call order.
     */
    private fun hideLoadingIndicator() {
        GlobalScope.launch(Dispatchers.Main) {
            if (view == null) return@launch
            requireView().findViewById<LoadingView>(R.id.loadingIndicator)?.hide(requireView())
            requireView().findViewById<LoadingView>(R.id.loadingIndicator)?.visibility = View.GONE
        }
    }

    /**
     * Returns the password field's current text at call time. The two getters below do the same
     * for the nickname and PIN fields.
     */
    fun getPassword() = requireView().findViewById<CustomEditText>(R.id.homeWiFiPasswordEt)?.text.toString()


    fun getNickName() = requireView().findViewById<CustomEditText>(R.id.cmNicknameEt)?.text.toString()

    fun getPin() = requireView().findViewById<CustomEditText>(R.id.cmPINEditText)?.text.toString()

    /**
     * Runs CloseConnectMachineToWiFiScreenAction with this fragment on the main dispatcher. It is
     * triggered by the shouldCloseOnboarding observer.
     */
    internal fun closeConnectMachineToWiFiScreen() {
        GlobalScope.launch(Dispatchers.Main) {
            CloseConnectMachineToWiFiScreenAction(this@ConnectMachineToWiFiFragment)
        }
    }

    private fun showQRCodeScannerView() {
        // Deferred until the lifecycle is at least RESUMED, so calls made from onViewCreated wait
        // until the screen is resumed, and queued show and hide calls run in order.
        lifecycleScope.launchWhenResumed {
            showQRCodeScannerViewContent()
        }
    }

    private fun hideQRCodeScannerView() {
        lifecycleScope.launchWhenResumed {
            requireView().findViewById<CodeScannerView>(R.id.qrCodeScannerView).visibility = View.GONE
            requireView().findViewById<Button>(R.id.skipQRCodeBtn)?.visibility = View.GONE
            // The click listener is removed along with the scanner view, so a hidden scanner does
            // not react to taps.
            requireView().findViewById<CodeScannerView>(R.id.qrCodeScannerView).setOnClickListener(null)
        }
    }

    private fun showNicknameView() {
        requireView().findViewById<LinearLayout>(R.id.cmNicknameContainer).visibility = View.VISIBLE
    }

    private fun hideNicknameView() {
        requireView().findViewById<LinearLayout>(R.id.cmNicknameContainer).visibility = View.GONE
    }

    private fun showPINView() {
        requireView().findViewById<LinearLayout>(R.id.cmPINContainer).visibility = View.VISIBLE
    }

    private fun hidePINView() {
        requireView().findViewById<LinearLayout>(R.id.cmPINContainer).visibility = View.GONE
    }

    private fun showNotNowPinButton() {
        requireView().findViewById<Button>(R.id.notNowPinBtn).visibility = View.VISIBLE
    }

    private fun hideNotNowPinButton() {
        requireView().findViewById<Button>(R.id.notNowPinBtn).visibility = View.GONE
    }

    private fun showNoQrCodeButton() {
        requireView().findViewById<Button>(R.id.noQrCodeBtn).visibility = View.VISIBLE
    }

    private fun hideNoQrCodeButton() {
        requireView().findViewById<Button>(R.id.noQrCodeBtn).visibility = View.GONE
    }
}
