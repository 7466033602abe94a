/*
 * Runs a multi-step flow that puts a coffee machine onto the phone's home WiFi. It does this
 * either by joining the machine's own WiFi network and talking to it over UDP, or by sending the
 * home credentials over Bluetooth Classic. Progress is kept in an ordered list of WiFiOnBoardStep
 * entries, and getNextStep publishes the first unfinished one through currentStep for the view.
 * User actions arrive through onNextStepButtonClicked and the QR, skip and PIN handlers. Bluetooth
 * callbacks, ConnectivityManager callbacks, Timer retries and GlobalScope coroutines report back
 * from other threads. startConnectionProcess must fill the step list before anything indexes it,
 * and resetOnboarding clears everything again.
 */
package ch.zenrizo.joe.fragments.connection.view_model

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import ch.zenrizo.joe.fragments.connection.onboarding.BluetoothDeviceDiscovery
import ch.zenrizo.joe.fragments.connection.onboarding.BluetoothDeviceDiscoveryInterface
import ch.zenrizo.joe.fragments.connection.onboarding.BluetoothServiceInterface
import ch.zenrizo.joe.fragments.connection.onboarding.BluetoothV2CommandsEnum
import ch.zenrizo.joe.fragments.connection.onboarding.BluetoothV2Service
import ch.zenrizo.joe.helpers.PreferenceHelper
import ch.zenrizo.joe.model.connection.WiFiOnBoardStep
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection
import allatro.src.connection.common.ScanManager
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.wifi.UDPManagerOnboarding
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_helpers.toHexString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * ViewModel for connecting machine to WiFi or Bluetooth
 */

class ConnectMachineToWiFiViewModel(application: Application) : AndroidViewModel(application), BluetoothDeviceDiscoveryInterface, BluetoothServiceInterface {

    companion object {
        internal val TAG = ConnectMachineToWiFiViewModel::class.java.simpleName

        //region qrCode values
        const val mCoffeeMachineBluetoothV2Prefix  = "^(\")?(Jura_)[0-9a-fA-F]*(\")?"
        //endregion

        private const val BLUETOOTH_DELAY_BETWEEN_COMMANDS = 1000L

        /**
         * waitForFrogToConnectToHomeWifi runs this many scan rounds. Each round waits 150 ms,
         * scans for SCAN_DURATION_AFTER_ONBOARDING ms and then waits that long plus 150 ms, so six
         * rounds take 6 × 10,300 ms, about 61.8 s, when nothing cuts them short.
         */
        const val SCAN_REPEATS_AFTER_ONBOARDING = 6
        const val SCAN_DURATION_AFTER_ONBOARDING = 10000

        /**
         * Whole-string pattern for machine network names: an optional double quote, one of the
         * three listed prefixes, any run of hex digits (none included) and an optional closing
         * quote. Both quoted and unquoted SSIDs match, but any extra or non-hex character fails
         * because matches() checks the whole string. onNextStepButtonClicked also applies it to
         * Bluetooth device names.
         */
        const val mCoffeeMachineWiFiPrefix = "^(\")?(WiFiFrog_|CoffeeMachine_|Jura_)[0-9a-fA-F]*(\")?"
        /**
         * Minimum length checked by isPasswordConformsStandard. A 7-character password is rejected
         * unless the user has confirmed an open network.
         */
        const val WIFI_PASSWORD_LENGTH = 8

        const val CONNECT_TO_WIFI_REQUEST_CODE = 634

        /**
         * Exact length required by isValidPin. Shorter and longer PINs both raise NO_VALID_PIN.
         */
        const val PIN_LENGTH = 6

    }

    //region status values
    internal var isSuccessfullyOnboarded = false
    var onboardedFrogUID: String? = null
    /**
     * Set by startBluetoothOnBoarding and cleared by stopBluetoothOnBoarding. It switches the
     * password step, credential sending and step updates to their Bluetooth branches.
     */
    var isOnBoardingUsingBluetooth = false
    //endregion

    //region CM credentials, nickname and PIN
    internal var homeWiFiSSID: String? = ""
    /**
     * Holds the machine network name as the system reported it, possibly with quotes, which
     * getFormattedWiFiSSID strips before comparisons. An empty value makes
     * tryToConnectToCoffeeMachine stop early and makes connectToCoffeeMachine throw.
     */
    internal var coffeeMachineWiFiSSID: String? = ""
    /**
     * Filled when discovery finds a machine and cleared when the Bluetooth connection fails. A
     * non-empty value is what lets the Bluetooth branches complete the machine steps.
     */
    internal var coffeeMachineBluetoothName: String = ""
    private var coffeeMachineNickName: String = ""
    /**
     * An empty string means no PIN, as set by onNotNowPinButtonClicked. It is passed unchanged to
     * sendCredentialsForWiFi.
     */
    private var coffeeMachinePIN: String = ""
    /**
     * Three states. Null means the user has not confirmed an open network, and true means they
     * have, so any password is accepted. False behaves like null, except that an empty password
     * gets the length error instead of EMPTY_PASSWORD.
     */
    internal var isWIFIPasswordEmpty: Boolean? = null
    //endregion

    // jobs for onboarding of CM
    internal var failedOnboardingMessage = ""
    /**
     * This class only reads this flag and resets it to false. While it is true the remaining scan
     * rounds are skipped, and stopWaitingForFrogToJoinHomeWifi treats true as a successful
     * onboarding.
     */
    internal var cancelled = false
    /**
     * Set once SSID, password and RESTART have been handed to the Bluetooth service.
     */
    internal var sentCommandsToCm = false
    /**
     * Scan job of waitForFrogToConnectToHomeWifi; the calling coroutine suspends on it with join.
     */
    internal var job: Job? = null
    internal var waitForConnectionToCmWiFiJob: Job? = null
    /**
     * Not assigned in this class. On Android 10 and above waitForFrogToConnectToHomeWifi
     * unregisters it and sets it to null.
     */
    var networkCallback: NetworkCallback? = null
    /**
     * Callback requested by tryToConnectToCoffeeMachine for the machine network. At most one is
     * kept: every replacement or teardown unregisters the previous one from connectivityManager
     * first.
     */
    internal var networkWiFiCallback: NetworkCallback? = null
    /**
     * Assigned only in tryToConnectToCoffeeMachine. Until then, unregistering and
     * releaseNetworkRoute on API 23+ do nothing, because their calls go through this nullable
     * reference.
     */
    internal var connectivityManager: ConnectivityManager? = null

    /**
     * Created on the first connectToCoffeeMachine call and reused afterwards, so it keeps the
     * gateway address computed at that time.
     */
    private var udpManagerOnBoarding: UDPManagerOnboarding? = null

    /**
     * Copy-on-write because Timer threads, coroutines and network callbacks change the list while
     * the main thread reads it; getNextStep iterates over a snapshot.
     */
    private val wiFiOnBoardSteps: MutableList<WiFiOnBoardStep> = CopyOnWriteArrayList()

    /**
     * Null if the system hands back no WifiManager, in which case the connection checks below do
     * nothing.
     */
    private val wiFiManager = getApplication<Application>().getSystemService(Context.WIFI_SERVICE) as? WifiManager

    // view binder
    internal var isConnectedToCmWifi : MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * Updated with postValue, so reading value right after a change may still return the previous
     * step. When several posts happen before the main thread runs, only the last one is delivered.
     */
    internal var currentStep : MutableLiveData<WiFiOnBoardStep?> = MutableLiveData()
    /**
     * Validation errors for the view to show. The current step does not move when one of these is
     * posted.
     */
    internal var errorStep : MutableLiveData<ErrorEnum> = MutableLiveData(ErrorEnum.NONE)
    /**
     * Posted true when the flow should end, whether it succeeded or failed.
     */
    internal var shouldCloseOnboarding : MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * True only on API 29 exactly, not on later releases.
     */
    fun isAndroid10() = android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.Q

    //region Bluetooth Classic connection for SDA
    private val scannerBluetoothV2: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    private var bluetoothService: BluetoothV2Service? = null
    var bluetoothDiscoveryBroadcastReceiver: BluetoothDeviceDiscovery = BluetoothDeviceDiscovery()

    /**
     * Sets the flag first so that later callbacks take the Bluetooth branches. Discovery hits
     * arrive in onFoundBluetoothDeviceCoffeeMachine, which needs the service created on the next
     * line to connect.
     */
    private fun startBluetoothOnBoarding() {
        isOnBoardingUsingBluetooth = true
        startToScan()
        initBluetoothService()
        currentStep.postValue(getNextStep())
    }

    private fun stopBluetoothOnBoarding() {
        stopScan()
        stopBluetoothService()
        isOnBoardingUsingBluetooth = false
    }

    private fun startToScan() {
        // Registers this ViewModel as the receiver's callback before discovery starts, so found
        // devices are reported here.
        bluetoothDiscoveryBroadcastReceiver.callbackBluetoothV2Found = this
        scannerBluetoothV2?.startDiscovery()
    }

    private fun stopScan() {
        scannerBluetoothV2?.cancelDiscovery()
    }

    private fun initBluetoothService() {
        // The service is kept across calls; only stopBluetoothService drops it.
        if (bluetoothService == null) {
            bluetoothService = BluetoothV2Service(this)
        }

        // state 0: service not started yet
        if (bluetoothService?.mState == BluetoothV2Service.STATE_NONE) {
            bluetoothService?.start()
        }
    }

    /**
     * Clearing the reference makes the next initBluetoothService build a new service.
     */
    private fun stopBluetoothService() {
        bluetoothService?.stop()
        bluetoothService = null
    }

    /**
     * Starts the connection right away and stores the name. Whether the connection worked arrives
     * later through onStateChanged.
     */
    override fun onFoundBluetoothDeviceCoffeeMachine(device: BluetoothDevice) {
        Logger.debug(TAG, "Founded Bluetooth Device ${device.name} try to connect...")
        bluetoothService?.connect(device, false)
        coffeeMachineBluetoothName = device.name
    }

    override fun onStateChanged(onBoarding: OnBoardingEnum) {
        when (onBoarding) {
            OnBoardingEnum.CONNECTED_TO_COFFEE_MACHINE_STEP -> {
                Logger.debug(TAG, "CONNECTED_TO_COFFEE_MACHINE_STEP")
                // Indexes the list by each enum's step value, so those values must equal the
                // positions used in addAllStepsToBeCompleted, and the list must already be filled
                // or this throws. The three flags are set directly and published once by the post
                // below.
                wiFiOnBoardSteps[OnBoardingEnum.SCAN_QR_CODE_STEP.step].isStepCompleted = true
                wiFiOnBoardSteps[OnBoardingEnum.SET_CM_NICKNAME_STEP.step].isStepCompleted = true
                wiFiOnBoardSteps[OnBoardingEnum.SET_CM_PIN_STEP.step].isStepCompleted = true
                currentStep.postValue(getNextStep())
            }
            OnBoardingEnum.CONNECTED_TO_BLUETOOTH_FAILED -> {
                Logger.debug(TAG, "FAILED TO CONNECT WITH BLUETOOTH")
                coffeeMachineBluetoothName = ""
                // The name is cleared first so that updateCurrentStepStatus no longer treats the
                // Bluetooth branch as connected.
                cmWifiConnectFailed()
            }
            else -> {
                // Do nothing
            }
        }

    }

    override fun onCommandReceived(command: BluetoothV2CommandsEnum) {
        Logger.debug(TAG, "onCommandReceived -> ${command.command}")
        // On BluetoothV2Commands.RESTART need to call stopWaitingForFrogToJoinHomeWifi
        if (command == BluetoothV2CommandsEnum.RESTART) {
            // RESTART ends the wait for the machine; the outcome is decided by the cancelled flag.
            stopWaitingForFrogToJoinHomeWifi()
        }
    }

    //endregion

    fun startConnectionProcess() {
        // Steps must exist before parseConnectedWiFiSSID, which marks them through setStepStatus.
        // Entries are added without clearing, so this expects an empty list, as left by
        // construction or resetOnboarding; a second call would insert another twelve entries in
        // front of the first set.
        addAllStepsToBeCompleted()

        setOnboardingActive(true)

        homeWiFiSSID = ""
        coffeeMachineWiFiSSID = ""
        coffeeMachineBluetoothName = ""
        // Sorts the network the phone is on now. A machine-pattern name fills
        // coffeeMachineWiFiSSID; any other non-empty name becomes the home SSID and completes the
        // first step.
        parseConnectedWiFiSSID(GeneralUtils.getCurrentConnectedWiFiSSID(getApplication<Application>().applicationContext))

        currentStep.postValue(getNextStep())
    }

    /**
     * Inform lib that onboarding is active or stopped
     * That will allow stopping scan for devices
     */
    fun setOnboardingActive(active: Boolean){
        ScanManager.getInstance().setOnboardingActive(active)
    }

    fun resetOnboarding() {
        setOnboardingActive(false)

        // Posts a step computed from the list as it stands now, before the clear below empties it.
        setStepStatus(OnBoardingEnum.CONNECTING_CM_TO_HOME_NETWORK_STEP, true)
        homeWiFiSSID = ""
        coffeeMachineWiFiSSID = ""
        coffeeMachineNickName = ""
        coffeeMachineBluetoothName = ""
        coffeeMachinePIN = ""
        sentCommandsToCm = false
        cancelled = false
        wiFiOnBoardSteps.clear()

        // New LiveData instances replace the old ones, so a view must read these fields again to
        // observe the next flow. shouldCloseOnboarding keeps its instance and is posted false
        // instead.
        isConnectedToCmWifi = MutableLiveData(true)
        currentStep = MutableLiveData()
        errorStep = MutableLiveData(ErrorEnum.NONE)
        isWIFIPasswordEmpty = null

        // Stops discovery and the Bluetooth service and clears the Bluetooth flag.
        stopBluetoothOnBoarding()
        unregisterNetworkWiFiCallback()

        isSuccessfullyOnboarded = false
        shouldCloseOnboarding.postValue(false)
        failedOnboardingMessage = ""
    }

    /**
     * Stops the UDP exchange, drops the machine connection and unbinds the process from the
     * machine network, in that order.
     */
    internal fun finishWiFiFrogCommunication() {
        udpManagerOnBoarding?.stop()
        Connection.disconnect()
        releaseNetworkRoute()
    }

    private fun isWifiEnabled(): Boolean {
        return GeneralUtils.isWiFiEnabled(getApplication<Application>().applicationContext)
    }

    private fun isSSIDValid(): Boolean {
        return !homeWiFiSSID.isNullOrEmpty()
    }

    private fun isPasswordConformsStandard(password: String): Boolean {
        return password.length >= WIFI_PASSWORD_LENGTH
    }

    /**
     * Null and empty names fail without running the pattern.
     */
    private fun isCoffeeMachineWifiValid(ssid: String?): Boolean {
        if (ssid.isNullOrEmpty()) {
            return false
        }
        val regex = Regex(mCoffeeMachineWiFiPrefix)
        return regex.matches(ssid)
    }

    /**
     * Completes the disconnect-from-machine step only when the stored machine SSID matches the
     * pattern; otherwise nothing changes.
     */
    fun continueIfCMSSIDValid() {
        if(isCoffeeMachineWifiValid(coffeeMachineWiFiSSID)) {
            setStepStatus(OnBoardingEnum.DISCONNECTED_FROM_COFFEE_MACHINE_STEP, true)
        }
    }

    /**
     * Handles the Next button for whichever step was last published; arguments that do not belong
     * to that step are ignored. Each branch either completes its step, which moves currentStep
     * forward, or posts an error and stays where it is.
     */
    fun onNextStepButtonClicked(password: String, nickName: String, pin: String, reEnterdPin: String) {
        when (currentStep.value?.step) {

            OnBoardingEnum.SET_HOME_WIFI_PASSWORD_STEP -> {
                // The Bluetooth name is checked against the WiFi name pattern. The password and
                // nickname steps are marked directly, so the single setStepStatus call that
                // completes the PIN step also publishes what comes after it.
                if (isOnBoardingUsingBluetooth) {
                    if (isSSIDValid() && isCoffeeMachineWifiValid(coffeeMachineBluetoothName)) {
                        wiFiOnBoardSteps[OnBoardingEnum.SET_HOME_WIFI_PASSWORD_STEP.step].isStepCompleted = true
                        wiFiOnBoardSteps[OnBoardingEnum.SET_CM_NICKNAME_STEP.step].isStepCompleted = true
                        setStepStatus(OnBoardingEnum.SET_CM_PIN_STEP, true)
                    } else {
                        cmWifiConnectFailed()
                    }
                } else {
                    // check if user confirmed that WiFi network does not use any password
                    if (isWIFIPasswordEmpty == null && password.isEmpty()) {
                        errorStep.postValue(ErrorEnum.EMPTY_PASSWORD)
                    } else if ((isWIFIPasswordEmpty!=null && isWIFIPasswordEmpty!=false) || isPasswordConformsStandard(password)) {
                        // check if WiFi is enabled and valid SSID selected
                        if (isWifiEnabled() && isSSIDValid() && isCoffeeMachineWifiValid(coffeeMachineWiFiSSID)) {
                            // Only the step is completed here; this branch does not store the
                            // password.
                            setStepStatus(OnBoardingEnum.SET_HOME_WIFI_PASSWORD_STEP, true)
                        } else {
                            cmWifiConnectFailed()
                        }
                    } else {
                        // Example: "abc1234" with the flag null has 7 characters, fewer than 8, so
                        // this error is posted and the flag is reset to null.
                        errorStep.postValue(ErrorEnum.WIFI_PASSWORD_MIN_LENGTH)
                        isWIFIPasswordEmpty = null
                    }
                }
            }

            OnBoardingEnum.CONNECTED_TO_HOME_WIFI_STEP -> {
                // check if user is connected to WiFi network (not CM network)
                val connectedSSID = GeneralUtils.getCurrentConnectedWiFiSSID(getApplication<Application>().applicationContext)
                // An empty connected SSID also passes, because isCoffeeMachineWifiValid returns
                // false for it. Only a machine-pattern name or a missing home SSID is rejected.
                if (GeneralUtils.isWiFiEnabled(getApplication<Application>().applicationContext)) {
                    if (!homeWiFiSSID.isNullOrEmpty() && !isCoffeeMachineWifiValid(connectedSSID)) {
                        setStepStatus(OnBoardingEnum.CONNECTED_TO_HOME_WIFI_STEP, true)
                    } else {
                        errorStep.postValue(ErrorEnum.NOT_VALID_JURA_NETWORK)
                    }
                } else {
                    errorStep.postValue(ErrorEnum.NOT_VALID_JURA_NETWORK)
                }
            }

            OnBoardingEnum.IN_THE_COFFEE_MACHINE_STEP -> {
                setStepStatus(OnBoardingEnum.IN_THE_COFFEE_MACHINE_STEP, true)
                // On API 29 a stored flag completes the QR step immediately, right after this
                // step.
                if (isAndroid10()) {
                    val context = allatro.src.bluetooth.Context(getApplication<Application>().applicationContext)
                    if (PreferenceHelper.getPermanentBooleanProperty(context, "isAndroid10QRCodeScan")) {
                        // skip the QR code step if it was marked for Android 10 before
                        onQrCodeSkip()
                    }
                }
            }

            OnBoardingEnum.SET_CM_NICKNAME_STEP -> {
                coffeeMachineNickName = nickName
                // The nickname is stored even when it is empty, but the step completes only for a
                // non-empty one.
                if (nickName.isNotEmpty()) {
                    setStepStatus(OnBoardingEnum.SET_CM_NICKNAME_STEP, true)
                } else {
                    errorStep.postValue(ErrorEnum.MACHINE_NAME_EMPTY)
                }
            }

            OnBoardingEnum.SET_CM_PIN_STEP -> {
                // Length is checked before equality, so a 5-digit PIN typed the same way twice
                // gets NO_VALID_PIN rather than MISMATCH_PIN.
                if (!isValidPin(pin)) {
                    errorStep.postValue(ErrorEnum.NO_VALID_PIN)
                } else if (!pinMatch(pin, reEnterdPin)) {
                    errorStep.postValue(ErrorEnum.MISMATCH_PIN)
                } else {
                    coffeeMachinePIN = pin
                    if (pin.length == PIN_LENGTH) {
                        setStepStatus(OnBoardingEnum.SET_CM_PIN_STEP, true)
                    }
                }
            }
            OnBoardingEnum.CONNECTED_CM_TO_HOME_NETWORK_STEP -> {
                // isSuccessfullyOnboarded is set true only by stopWaitingForFrogToJoinHomeWifi.
                // Without it, this button closes the flow.
                if (isSuccessfullyOnboarded) {
                    // A missing frog or missing type info counts as false, so the leave step is
                    // shown.
                    val cmTypeInfo = Connection.frog?.coffeeMachine?.wifiCMTypeInfo

                    // Some CoffeeMachines skip showing step 'Please leave the P-Mode'
                    if (cmTypeInfo?.skipLeavePmodeStep ?: false) {
                        finishOnboarding()
                    } else {
                        setStepStatus(OnBoardingEnum.CONNECTED_CM_TO_HOME_NETWORK_STEP, true)
                    }
                } else {
                    // onboarding was not finished successfully, close onboarding
                    shouldCloseOnboarding.postValue(true)
                }
            }
            OnBoardingEnum.PLEASE_GO_BACK_TO_HOME_ON_CM -> {
                finishOnboarding()
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Same deactivation as setOnboardingActive(false), plus removal of the machine network
     * callback.
     */
    private fun finishOnboarding() {
        shouldCloseOnboarding.postValue(true)
        ScanManager.getInstance().setOnboardingActive(false)
        unregisterNetworkWiFiCallback()
    }

    private fun unregisterNetworkWiFiCallback() {
        networkWiFiCallback?.let { callback ->
            connectivityManager?.unregisterNetworkCallback(callback)
        }
        networkWiFiCallback = null
    }

    /**
     * Removes the machine network callback before the ViewModel is destroyed.
     */
    override fun onCleared() {
        unregisterNetworkWiFiCallback()
        super.onCleared()
    }

    private fun isValidPin(firstPinValue: String?): Boolean {
        return !firstPinValue.isNullOrEmpty() && PIN_LENGTH == firstPinValue!!.length
    }

    private fun pinMatch(firstPinValue: String?, secondPinValue: String?): Boolean {
        return firstPinValue == secondPinValue
    }

    /**
     * Marks the connecting step complete so the flow can move on. If all earlier steps are
     * complete, currentStep becomes CONNECTED_CM_TO_HOME_NETWORK_STEP, whose button then closes
     * onboarding because isSuccessfullyOnboarded is now false.
     */
    private fun cmWifiConnectFailed() {
        isSuccessfullyOnboarded = false

        setStepStatus(OnBoardingEnum.CONNECTING_CM_TO_HOME_NETWORK_STEP, true)

        Connection.disconnect()
    }

    /**
     * Skipping keeps an empty PIN, which sendCredentialsForWiFi later receives.
     */
    fun onNotNowPinButtonClicked() {
        coffeeMachinePIN = ""
        setStepStatus(OnBoardingEnum.SET_CM_PIN_STEP, true)
    }

    /**
     * Entry point for system WiFi changes; it sorts the name the same way as at startup.
     */
    fun onConnectedToWiFi(wifiSSID: String) {
        parseConnectedWiFiSSID(wifiSSID)
    }

    /**
     * Each call below posts a step, and the second post reflects both changes.
     */
    fun onQrCodeScanSuccess() {
        setStepStatus(OnBoardingEnum.SCAN_QR_CODE_STEP, true)
        setStepStatus(OnBoardingEnum.DISCONNECTED_FROM_COFFEE_MACHINE_STEP, true)
    }

    /**
     * Completes only the QR step. The disconnect step is left to updateCurrentStepStatus or
     * continueIfCMSSIDValid.
     */
    fun onQrCodeSkip() {
        setStepStatus(OnBoardingEnum.SCAN_QR_CODE_STEP, true)
    }

    /**
     * Switches the rest of the flow to Bluetooth Classic.
     */
    fun onNoQrCodeButtonClicked() {
        startBluetoothOnBoarding()
    }

    /**
     * An empty name means the phone has no WiFi connection. Only while one of the listed WiFi
     * steps is current are the related SSIDs cleared and both steps reopened, which moves
     * currentStep back to the first of them.
     */
    private fun parseConnectedWiFiSSID(wifiSSID: String) {
        if (wifiSSID.isNotEmpty()) {
            if (isCoffeeMachineWifiValid(wifiSSID)) {
                coffeeMachineWiFiSSID = wifiSSID
            } else {
                homeWiFiSSID = wifiSSID
                setStepStatus(OnBoardingEnum.DISCONNECTED_FROM_HOME_WIFI_STEP, true)
            }
        } else {
            when (currentStep.value?.step) {
                OnBoardingEnum.CONNECTED_TO_HOME_WIFI_STEP, OnBoardingEnum.DISCONNECTED_FROM_HOME_WIFI_STEP -> {
                    homeWiFiSSID = ""
                    coffeeMachineWiFiSSID = ""
                    setStepStatus(OnBoardingEnum.DISCONNECTED_FROM_HOME_WIFI_STEP, false)
                    setStepStatus(OnBoardingEnum.CONNECTED_TO_HOME_WIFI_STEP, false)
                }
                OnBoardingEnum.CONNECTED_TO_COFFEE_MACHINE_STEP, OnBoardingEnum.DISCONNECTED_FROM_COFFEE_MACHINE_STEP -> {
                    coffeeMachineWiFiSSID = ""
                    setStepStatus(OnBoardingEnum.CONNECTED_TO_COFFEE_MACHINE_STEP, false)
                    setStepStatus(OnBoardingEnum.DISCONNECTED_FROM_COFFEE_MACHINE_STEP, false)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Removes every double quote anywhere in the name; a name stored with surrounding quotes, such
     * as "Home" in quotes, becomes Home.
     */
    fun getFormattedWiFiSSID(wifiSSID: String): String {
        // remove double quotes
        return wifiSSID.replace("\"".toRegex(), "")
    }

    /**
     * Sends from an IO coroutine, and only while the service is connected. In any other state
     * nothing is sent and no failure is reported. SSID and password go hex-encoded, and a null
     * home SSID is passed on as null.
     */
    fun onSendCredentialsForBluetoothClassic(password: String) {
        if (isOnBoardingUsingBluetooth) {
            val homeSSID = homeWiFiSSID?.let { getFormattedWiFiSSID(it) }
            GlobalScope.launch(Dispatchers.IO) {
                when (bluetoothService?.mState) {
                    // state 2: connected to the coffee machine
                    BluetoothV2Service.STATE_CONNECTED -> {
                        bluetoothService?.sendCommand(BluetoothV2CommandsEnum.SSID, homeSSID?.toHexString())
                        bluetoothService?.sendCommand(BluetoothV2CommandsEnum.PASSWORD, password.toHexString())
                        // RESTART goes out only after both credentials.
                        bluetoothService?.sendCommand(BluetoothV2CommandsEnum.RESTART)
                        sentCommandsToCm = true
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        } else {
            cmWifiConnectFailed()
        }
    }

    /**
     * Requires Connection.frog to be a WifiFrog. Any other value, a null home SSID or an empty
     * nickname fails the onboarding immediately.
     */
    private fun onSendCredentialsForWiFi(password: String) {

        Logger.logAdvanced(TAG, "onSendCredentialsToCoffeeMachine SSID: ${getFormattedWiFiSSID(coffeeMachineWiFiSSID.toString())}")

        when (val connection = Connection.frog) {
            is WifiFrog -> {
                val formattedWiFiSSID = homeWiFiSSID?.let { getFormattedWiFiSSID(it) }
                val nickname = coffeeMachineNickName
                val pin = coffeeMachinePIN

                if (formattedWiFiSSID != null && !nickname.isEmpty()) {

                    // first store empty credentials
                    SecurityManager.store(connection.uniqueName, "", "")

                    // Empty credentials are stored under the machine's name before sending starts.
                    // The send runs on an IO coroutine with the values captured above, so later
                    // field changes do not affect it.
                    GlobalScope.launch(Dispatchers.IO) {
                        this@ConnectMachineToWiFiViewModel.sendCredentialsForWiFi(connection, nickname, pin, formattedWiFiSSID, password)
                    }
                } else {
                    // There are unspecified fields!
                    Logger.logAdvanced(TAG, "There are unspecified fields!")
                    cmWifiConnectFailed()
                }
            }
            else -> {
                Logger.logAdvanced(TAG, "No Connection! Failed to send credentials")
                cmWifiConnectFailed()
            }
        }
    }

    /**
     * The state of Frog transitions in this order:
     *
     * 0. Connected to Frog (Coffee-Machine)
     * 1. Disconnect
     * 2. Trigger Scan
     * 3. User leaves P-Mode, Frog is discovered in scan
     * 4. Success
     */
    suspend fun waitForFrogToConnectToHomeWifi() {
        // Drops the machine connection and stops scanning before the home-network wait begins.
        Connection.disconnect()
        ScanManager.getInstance().stop()

        // start job and wait for it
        job = GlobalScope.launch(Dispatchers.IO) {

            val application = getApplication<Application>()

            // On API 29+ only the callback in networkCallback is released. Below that, the saved
            // home network is re-enabled when its SSID exactly equals homeWiFiSSID.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Android 10 (Q) or above: drop the registered network callback
                val connectivityManager = application.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                networkCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }
                networkCallback = null
            }else {
                val wiFiManager = GeneralUtils.getWiFiManager(application.applicationContext)

                wiFiManager?.let { manager ->

                    try {
                        // configuredNetworks can throw SecurityException, which is caught below.
                        // When no saved entry matches, only a log line is written.
                        val homeNetwork = manager.configuredNetworks.firstOrNull { it.SSID == homeWiFiSSID }
                        homeNetwork?.let { network ->

                            val success = manager.enableNetwork(network.networkId, true)
                            if (success) {
                                Logger.logAdvanced(TAG, "Reconnect to HomeNetwork: $homeWiFiSSID")
                            } else {
                                Logger.logAdvanced(TAG, "Could not connect to HomeNetwork: $homeWiFiSSID")
                            }
                        } ?: run {
                            // home network was not found in the configured networks
                            Logger.logAdvanced(TAG, "HomeNetwork was not found in the list! HomeNetwork SSID: $homeWiFiSSID")
                        }
                    } catch (e: SecurityException) {
                        // this error can occur if the user denies the permission
                        Logger.logAdvanced(TAG, "failed to remove old network due to missing permission (${e.message})")
                    }

                }
            }


            // Allow the Frog to connect to the network
            // Check if Frog can be located with a scan
            repeat(SCAN_REPEATS_AFTER_ONBOARDING) {
                // The flag is checked once per round, so setting it mid-round takes effect only
                // after that round's delays.
                if (!cancelled) {
                    ScanManager.getInstance().stop()
                    val wait = 150L
                    delay(wait)

                    Logger.logAdvanced(TAG, "Currently connected WiFi network is: ${GeneralUtils.getCurrentConnectedWiFiSSID(getApplication<Application>().applicationContext)}")

                    // Waiting the scan duration plus the 150 ms gap keeps one round's scan from
                    // overlapping the next.
                    ScanManager.getInstance().start(SCAN_DURATION_AFTER_ONBOARDING)
                    val repeatTime = SCAN_DURATION_AFTER_ONBOARDING + wait
                    delay(repeatTime)
                }
            }
        }

        // Wait for the scan job
        job?.join()

        // Runs after all rounds finish or after the job ends early; success is decided only by the
        // cancelled flag.
        stopWaitingForFrogToJoinHomeWifi()
    }

    /**
     * Watches for a WiFi connection change
     * Once found set the qr code scan success
     */
    suspend fun waitForDeviceToConnectToFrogWiFi(wifiSSIDFromQrCode: String) {
        // Makes three checks with 5 s waits after misses, so with no match it ends after about 15
        // s. Quotes are stripped on both sides, so a quoted system name equals the unquoted QR
        // value.
        waitForConnectionToCmWiFiJob = GlobalScope.launch(Dispatchers.IO) {
            // check for three times if user connected the phone to CM wifi network
            for (i in 0 until 3) {
                yield()

                Logger.debug(TAG, "still searching for WiFi")

                val connectedSSID = getFormattedWiFiSSID(
                    GeneralUtils.getCurrentConnectedWiFiSSID(
                        getApplication<Application>().applicationContext
                    )
                )
                if (connectedSSID != getFormattedWiFiSSID(wifiSSIDFromQrCode)) {
                    // Wait and try again
                    delay(5000)
                } else {
                    Logger.debug(TAG, "found CM WiFi")
                    // Found Wifi, done
                    // Set network to CM and set step to done
                    onConnectedToWiFi(GeneralUtils.getCurrentConnectedWiFiSSID(getApplication<Application>().applicationContext))
                    onQrCodeScanSuccess()
                    // Cancelling its own job makes the next yield throw CancellationException,
                    // which ends the loop instead of checking again.
                    waitForConnectionToCmWiFiJob?.cancel()
                }
            }

        }
        // Wait for the search job
        waitForConnectionToCmWiFiJob?.join()
    }

    private fun stopWaitingForFrogToJoinHomeWifi() {
        // Runs on the main dispatcher, so callers on the Bluetooth thread or in the scan job do
        // not wait for it.
        GlobalScope.launch(Dispatchers.Main) {
            if (cancelled) {
                // the Frog is discoverable - the communication was successful
                isSuccessfullyOnboarded = true
                setStepStatus(OnBoardingEnum.CONNECTING_CM_TO_HOME_NETWORK_STEP, true)
                Logger.logAdvanced(TAG, "All set. Onboarding was successfully finished.")
            } else {
                // Stop the communication
                cmWifiConnectFailed()
            }
        }
    }

    /**
     * Proceeds only if the phone is already on a machine-pattern network. A non-null but empty
     * machine SSID reopens the connecting step and returns; a null one passes this check and
     * returns at the ?: below.
     */
    internal fun tryToConnectToCoffeeMachine(password: String) {
        val cmWifiSSID = coffeeMachineWiFiSSID
        if (cmWifiSSID != null && cmWifiSSID.isEmpty()) {
            Logger.logAdvanced(TAG, "Tried to connect to CM despite not knowing CM WiFi SSID")
            setStepStatus(OnBoardingEnum.CONNECTING_CM_TO_HOME_NETWORK_STEP, false)
            return
        }

        val connectionInfo = wiFiManager?.connectionInfo
        connectionInfo?.let {
            val ssid = it.ssid
            if (ssid != null && Regex(mCoffeeMachineWiFiPrefix).matches(ssid)) {
                val coffeeMachineWifiSSID = coffeeMachineWiFiSSID ?: return

                // phone is connected to some wifi network with Frog coffee machine
                val connected = connectToCmWifi(coffeeMachineWifiSSID)

                if (connected) {
                    Logger.logAdvanced(TAG, "CONNECTED TO CM WIFI: $coffeeMachineWifiSSID")

                    // Any earlier callback is unregistered before a new one is requested, so only
                    // one stays active.
                    networkWiFiCallback?.let { callback ->
                        connectivityManager?.unregisterNetworkCallback(callback)
                    }
                    networkWiFiCallback = null

                    // Requests any WiFi-transport network; onAvailable then checks that it really
                    // is the machine network.
                    val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
                    connectivityManager = getApplication<Application>().applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    networkWiFiCallback = object : NetworkCallback() {

                        override fun onAvailable(network: Network) {
                            // Accepts the network only when the phone's current SSID equals the
                            // stored machine SSID with quotes removed. It then releases any old
                            // binding, binds the process to this network and starts IP polling
                            // with 5 tries.
                            if (getFormattedWiFiSSID(
                                    GeneralUtils.getCurrentConnectedWiFiSSID(
                                        getApplication<Application>().applicationContext
                                    )
                                ) == getFormattedWiFiSSID(coffeeMachineWiFiSSID!!)) {
                                // after network was found, bind the process to it
                                releaseNetworkRoute()
                                Logger.logAdvanced(TAG, "Create network: $network")

                                createNetworkRoute(network)
                                waitForIpAddress(5, password)
                            } else {
                                Logger.logAdvanced(TAG, "Could not create network!")
                                releaseNetworkRoute()
                            }
                        }

                        // Unregisters itself and clears the field, so a later attempt starts
                        // fresh.
                        override fun onUnavailable() {
                            networkWiFiCallback?.let { callback ->
                                connectivityManager?.unregisterNetworkCallback(callback)
                            }
                            networkWiFiCallback = null
                        }
                    }

                    connectivityManager?.requestNetwork(request, networkWiFiCallback as NetworkCallback)
                } else {
                    Logger.logAdvanced(TAG, "Could not connect to Coffee machine wifi")
                }
            }
        }
    }

    /**
     * Routes all app traffic over the given network. API 23+ uses bindProcessToNetwork, API 21–22
     * uses the older static call, and lower levels return false. On API 23+ it returns null while
     * connectivityManager is unset.
     */
    private fun createNetworkRoute(network: Network): Boolean? {
        var creationSuccess: Boolean? = false
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            creationSuccess = connectivityManager?.bindProcessToNetwork(network)
        } else if (android.os.Build.VERSION.SDK_INT in 21..22) {
            @Suppress("DEPRECATION")
            creationSuccess = ConnectivityManager.setProcessDefaultNetwork(network)
        }
        return creationSuccess
    }

    /**
     * Undoes createNetworkRoute by binding to null, with the same API split and return values.
     */
    private fun releaseNetworkRoute(): Boolean? {
        var releaseSuccess: Boolean? = false
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            releaseSuccess = connectivityManager?.bindProcessToNetwork(null)
        } else if (android.os.Build.VERSION.SDK_INT in 21..22) {
            @Suppress("DEPRECATION")
            releaseSuccess = ConnectivityManager.setProcessDefaultNetwork(null)
        }
        return releaseSuccess
    }

    /**
     * SSIDs are compared in their quoted form, so a bare name like Net becomes Net in quotes
     * first. It returns true if that network is already connected; otherwise it enables the first
     * saved entry with the same SSID. No saved match, a missing WifiManager or a SecurityException
     * all give false.
     */
    private fun connectToCmWifi(cmSSID: String): Boolean {
        var cmSSID = cmSSID
        // add quotes if there were no quotes
        if (!cmSSID.startsWith("\"")) cmSSID = String.format("\"%s\"", cmSSID)

        val connectionInfo = wiFiManager?.connectionInfo

        // The requested CM network is already connected.
        if (connectionInfo?.ssid == cmSSID) {
            return true
        }

        try {
            // Search the saved networks for the network and try to reconnect.
            val wifiConfigurations = wiFiManager?.configuredNetworks ?: emptyList<WifiConfiguration>()
            for (wifiConfig in wifiConfigurations) {
                if (wifiConfig.SSID == cmSSID) {
                    return wiFiManager?.enableNetwork(wifiConfig.networkId, true) ?: false
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            Logger.logAdvanced(TAG, "lacking permissions to get configured networks")
        }

        return false
    }

    /**
     * Polls once a second, each time on a new Timer thread. With retries 5, checks run at about 0,
     * 1, 2, 3 and 4 s, and the call with 0 at about 5 s fails the onboarding. If the phone is no
     * longer on a machine-pattern network, polling stops and no failure is reported.
     */
    private fun waitForIpAddress(retries: Int, password: String) {
        if (retries <= 0) {
            Logger.logAdvanced(TAG, "Failed to get IP Address")
            cmWifiConnectFailed()
            return
        }
        val connectionInfo = wiFiManager?.connectionInfo
        connectionInfo?.let {
            val ssid = it.ssid
            if (ssid != null && Regex(mCoffeeMachineWiFiPrefix).matches(ssid)) {
                // An address of 0 means none has been assigned yet. This attempt ends here and
                // schedules another retry.
                if (wiFiManager!!.connectionInfo.ipAddress == 0) {
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            waitForIpAddress(retries - 1, password)
                        }
                    }, 1000L)
                    return
                }

                // Once an address exists, the UDP manager is started. Credentials go out only
                // after Connection reports a connection; otherwise the same one-second retry is
                // used.
                connectToCoffeeMachine()

                if (Connection.haveConnection()) {
                    onSendCredentialsForWiFi(password)
                } else {
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            waitForIpAddress(retries - 1, password)
                        }
                    }, 1000L)
                }
            }
        }
    }

    /**
     * Throws when no machine SSID is known and returns without effect when there is no WiFi info.
     * The UDP target is the phone's own address with its last byte set to 1.
     */
    private fun connectToCoffeeMachine() {
        if (coffeeMachineWiFiSSID.isNullOrEmpty()) {
            throw RuntimeException()
        }
        val connectionInfo = wiFiManager?.connectionInfo
        val ipAddress = connectionInfo?.ipAddress ?: return

        try {

            // Checking WiFi information
            // IP = 0xAABBCCDD
            // Ensure it's the same endianness that we expect
            val ip = if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) Integer.reverseBytes(ipAddress) else ipAddress

            // Convert the IP address from raw (int) to a byte array
            // and always send to XX.XX.XX.1 in the current LAN
            val ipByteArray = ByteBuffer.allocate(4).putInt(ip).array()
            // Example: if the raw int is 0x1704A8C0 on a little-endian device, the byte reversal
            // above gives 0xC0A80417. ByteBuffer writes that big-endian as 192, 168, 4, 23, and
            // this line sets the last byte to 1, giving 192.168.4.1.
            ipByteArray[3] = 0x01.toByte()

            // Instantiate the UDPManager on a valid IP
            if (udpManagerOnBoarding == null) {
                udpManagerOnBoarding = UDPManagerOnboarding(InetAddress.getByAddress(ipByteArray), 1000L)
            }
            udpManagerOnBoarding?.start()
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        }
    }

    /**
     * Parses a WIFI: QR payload. For example, WIFI:S:Net;T:WPA;P:pw123;; splits into S:Net, T:WPA,
     * P:pw123 and empty parts, giving (Net, pw123). A missing S: or P: field yields null for that
     * half of the pair.
     */
    internal fun getSSIDAndPassword(qrResult: String): Pair<String?, String?> {
        val qrWithoutWifi = qrResult.removePrefix("WIFI:")
        val split = qrWithoutWifi.split(";")
        val ssid = split.firstOrNull { it.startsWith("S:") }?.removePrefix("S:")
        val password = split.firstOrNull { it.startsWith("P:") }?.removePrefix("P:")
        return Pair(ssid, password)
    }

    /**
     * Lets the view re-check the given step against the current connection. It only completes
     * steps and never reopens them.
     */
    fun updateCurrentStepStatus(currentStep: OnBoardingEnum) {
        val wiFiEnabled = GeneralUtils.isWiFiEnabled(getApplication<Application>().applicationContext)
        when (currentStep) {
            OnBoardingEnum.DISCONNECTED_FROM_HOME_WIFI_STEP -> {
                if (wiFiEnabled && !homeWiFiSSID.isNullOrEmpty()) {
                    setStepStatus(OnBoardingEnum.DISCONNECTED_FROM_HOME_WIFI_STEP, true)
                }
            }

            OnBoardingEnum.DISCONNECTED_FROM_COFFEE_MACHINE_STEP -> {
                if (isOnBoardingUsingBluetooth) {
                    if (coffeeMachineBluetoothName.isNotEmpty()) {
                        setStepStatus(OnBoardingEnum.DISCONNECTED_FROM_COFFEE_MACHINE_STEP, true)
                    }
                } else {
                    val connectedSsid = GeneralUtils.getCurrentConnectedWiFiSSID(getApplication<Application>().applicationContext)
                    // The system name is matched as returned, quotes included, which the pattern
                    // permits.
                    if (wiFiEnabled && connectedSsid.isNotEmpty() && connectedSsid.matches(
                            mCoffeeMachineWiFiPrefix.toRegex()
                        )) {
                        setStepStatus(OnBoardingEnum.DISCONNECTED_FROM_COFFEE_MACHINE_STEP, true)
                    }
                }
            }
            OnBoardingEnum.CONNECTED_TO_COFFEE_MACHINE_STEP -> {
                if (isOnBoardingUsingBluetooth && coffeeMachineBluetoothName.isNotEmpty()) {
                    GlobalScope.launch {
                        delay(3300)
                        setStepStatus(OnBoardingEnum.CONNECTED_TO_COFFEE_MACHINE_STEP, true)
                    }
                } else {
                    if (wiFiEnabled && !coffeeMachineWiFiSSID.isNullOrEmpty()) {
                        GlobalScope.launch {
                            delay(3300)
                            setStepStatus(OnBoardingEnum.CONNECTED_TO_COFFEE_MACHINE_STEP, true)
                        }
                    }
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    fun shouldShowPopupBeforeCancel(): Boolean {
        // check what is current step, popup to confirm exit should be shown only when user is entering wifi password, nickname or pin
        return when (currentStep.value?.step) {
            OnBoardingEnum.SET_HOME_WIFI_PASSWORD_STEP,
            OnBoardingEnum.SET_CM_NICKNAME_STEP,
            OnBoardingEnum.SET_CM_PIN_STEP -> {
                true
            }

            else -> false
        }
    }

    /**
     * Fixes the order in which getNextStep offers steps: nickname and PIN come before the home
     * password. The first step starts completed when WiFi is already on.
     */
    private fun addAllStepsToBeCompleted() {
        wiFiOnBoardSteps.add(0, WiFiOnBoardStep(OnBoardingEnum.DISCONNECTED_FROM_HOME_WIFI_STEP, isWifiEnabled()))
        wiFiOnBoardSteps.add(1, WiFiOnBoardStep(OnBoardingEnum.CONNECTED_TO_HOME_WIFI_STEP))
        wiFiOnBoardSteps.add(2, WiFiOnBoardStep(OnBoardingEnum.IN_THE_COFFEE_MACHINE_STEP))
        wiFiOnBoardSteps.add(3, WiFiOnBoardStep(OnBoardingEnum.SCAN_QR_CODE_STEP))
        wiFiOnBoardSteps.add(4, WiFiOnBoardStep(OnBoardingEnum.DISCONNECTED_FROM_COFFEE_MACHINE_STEP))
        wiFiOnBoardSteps.add(5, WiFiOnBoardStep(OnBoardingEnum.CONNECTED_TO_COFFEE_MACHINE_STEP))
        wiFiOnBoardSteps.add(6, WiFiOnBoardStep(OnBoardingEnum.SET_CM_NICKNAME_STEP))
        wiFiOnBoardSteps.add(7, WiFiOnBoardStep(OnBoardingEnum.SET_CM_PIN_STEP))
        wiFiOnBoardSteps.add(8, WiFiOnBoardStep(OnBoardingEnum.SET_HOME_WIFI_PASSWORD_STEP))
        wiFiOnBoardSteps.add(9, WiFiOnBoardStep(OnBoardingEnum.CONNECTING_CM_TO_HOME_NETWORK_STEP))
        wiFiOnBoardSteps.add(10, WiFiOnBoardStep(OnBoardingEnum.CONNECTED_CM_TO_HOME_NETWORK_STEP))
        wiFiOnBoardSteps.add(11, WiFiOnBoardStep(OnBoardingEnum.PLEASE_GO_BACK_TO_HOME_ON_CM))
    }

    /**
     * Edits the first entry with that step. With no match nothing changes, but a step is still
     * posted. Setting false on an earlier entry moves currentStep back to it.
     */
    internal fun setStepStatus(step: OnBoardingEnum, isCompleted : Boolean) {
        val stepToEdit = wiFiOnBoardSteps.firstOrNull { wiFiStep -> wiFiStep.step == step }
        stepToEdit?.isStepCompleted = isCompleted

        currentStep.postValue(getNextStep())
    }

    /**
     * The first unfinished entry in list order, or null when every entry is complete or the list
     * is empty.
     */
    internal fun getNextStep(): WiFiOnBoardStep? {
        return wiFiOnBoardSteps.firstOrNull { !it.isStepCompleted }
    }
}
