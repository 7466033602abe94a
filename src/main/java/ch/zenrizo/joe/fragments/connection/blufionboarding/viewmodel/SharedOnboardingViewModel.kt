/*
 * Keeps the state that the onboarding screens share while a coffee machine is paired and joined to
 * the home Wi-Fi, and checks the PIN and Wi-Fi password the user enters. startConnectionProcess
 * marks onboarding active in ScanManager and reads the phone's current SSID into homeWiFiSSID. The
 * checks report their outcome as a ValidationEnum. resetOnboarding clears the machine fields and
 * marks onboarding inactive. A countdown can set a LiveData flag that shows a QR onboarding
 * button.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.api.managers.CoffeeMachineIconManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.common.Connection
import allatro.src.connection.common.ScanManager
import allatro.src.shared_model.CoffeeMachine

@HiltViewModel
class SharedOnboardingViewModel @Inject constructor(
    application: Application, private val coffeeMachineIconManager: CoffeeMachineIconManager
) : AndroidViewModel(application) {

    // wifi
    internal var homeWiFiSSID: String? = ""
    internal var homeWifiPassword: String = ""

    //Coffee machine values
    internal var coffeeMachineNickName: String = ""
    /**
     * Set to empty when the user skips the PIN, and set by isPinValid only when both checks pass.
     */
    internal var coffeeMachinePIN: String? = ""
    var coffeeMachine: CoffeeMachine? = null

    // BLE Onboarding
    internal var cmWifiSSID: String? = null
    internal var cmWifiPassword: String? = null

    /**
     * When true, isWiFiOnboardingReady succeeds even without the machine's SSID and password.
     */
    internal var manualWiFiOnboarding = false

    internal var finalState: OnboardingState? = null

    /**
     * Read by passwordValidation: null means an empty password is rejected, and true skips the
     * minimum-length rule.
     */
    internal var isWIFIPasswordEmpty: Boolean? = null

    // QR-Code Onboarding
    var showQROnBoradingButton = MutableLiveData(false)

    fun startConnectionProcess() {
        setOnboardingActive(true)
        // Cleared first, so an empty SSID read leaves no stale network behind.
        homeWiFiSSID = ""
        val ssid = GeneralUtils.getCurrentConnectedWiFiSSID(getApplication<Application>().applicationContext)
        parseConnectedWiFiSSID(ssid)
    }

    fun setOnboardingActive(active: Boolean) {
        ScanManager.getInstance().setOnboardingActive(active)
    }

    private fun isValidPin(pin: String): Boolean {
        // Any string of exactly six characters passes, digits or not, so "12345" gives
        // NO_VALID_PIN.
        return pin.isNotEmpty() && 6 == pin.length
    }

    fun onNotNowPinButtonClicked() {
        coffeeMachinePIN = ""
    }

    /**
     * Length is checked before the match, so "123" and "456" give NO_VALID_PIN, not MISMATCH_PIN.
     */
    fun isPinValid(pin: String, reEnteredPin: String): ValidationEnum {
        if (!isValidPin(pin)) {
            return ValidationEnum.NO_VALID_PIN
        }
        if (!pinMatch(pin, reEnteredPin)) {
            return ValidationEnum.MISMATCH_PIN
        }
        coffeeMachinePIN = pin
        return ValidationEnum.VALID
    }

    private fun pinMatch(pin: String, renterPin: String): Boolean {
        return pin == renterPin
    }

    fun isWiFiOnboardingReady(): Boolean {
        // Ready with both the machine's WiFi SSID and password, or with manual WiFi onboarding.
        return ((!cmWifiSSID.isNullOrEmpty() && !cmWifiPassword.isNullOrEmpty()) || manualWiFiOnboarding)
    }

    /**
     * Example: with the flag null, "" gives EMPTY_PASSWORD and "abc" gives
     * WIFI_PASSWORD_MIN_LENGTH and resets the flag to null. When the flag is true, "" skips both
     * checks and goes straight to the Wi-Fi check.
     */
    fun passwordValidation(password: String): ValidationEnum {
        if (isWIFIPasswordEmpty == null) {
            if (password.isEmpty()) {
                return ValidationEnum.EMPTY_PASSWORD
            }
        }
        if (isWIFIPasswordEmpty != true && !isPasswordConformsStandard(
                password
            )
        ) {
            isWIFIPasswordEmpty = null
            return ValidationEnum.WIFI_PASSWORD_MIN_LENGTH
        }
        // Even a long enough password fails if Wi-Fi is off or no home SSID is known, and this
        // path disconnects the current Connection before returning OTHER_ERROR.
        return if (!isWifiEnabled() || !isSSIDValid()) {
            cmWifiConnectFailed()
            ValidationEnum.OTHER_ERROR
        } else {
            ValidationEnum.VALID
        }
    }

    fun getFormattedWiFiSSID(): String? {
        return homeWiFiSSID?.replace("\"", "")
    }

    private fun isSSIDValid(): Boolean {
        return homeWiFiSSID != null && homeWiFiSSID?.isEmpty() == false
    }

    private fun cmWifiConnectFailed() {
        Connection.disconnect()
    }

    private fun parseConnectedWiFiSSID(wifiSSID: String) {
        homeWiFiSSID = if (wifiSSID.isEmpty()) {
            ""
        } else {
            wifiSSID
        }

    }

    private fun isPasswordConformsStandard(password: String): Boolean {
        return with(password) { length >= WIFI_PASSWORD_LENGTH }
    }

    private fun isWifiEnabled(): Boolean {
        return GeneralUtils.isWiFiEnabled(getApplication<Application>().applicationContext)
    }

    fun onConnectedToWiFi(wifiSSID: String) {
        parseConnectedWiFiSSID(wifiSSID)
    }

    /**
     * The icon manager gets viewModelScope, and its result, which may be null, is passed on to the
     * callback.
     */
    fun getCoffeeMachineIcon(articleNumber: String, passImageString: (String?) -> Unit) {
        coffeeMachineIconManager.getCoffeeMachineIcons(viewModelScope, articleNumber) {
            passImageString(it)
        }
    }

    /**
     * The home SSID and password stay as they are, and resetHomeWifi clears only the SSID.
     */
    fun resetOnboarding() {
        setOnboardingActive(false)
        coffeeMachineNickName = ""
        coffeeMachinePIN = ""
        isWIFIPasswordEmpty = null
        coffeeMachine = null
        cmWifiSSID = null
        cmWifiPassword = null
        manualWiFiOnboarding = false
        finalState = null
    }

    fun resetHomeWifi() {
        homeWiFiSSID = ""
    }

    ///////////////////////////////////////////////////////////////////////
    //countdown (QrScanner)
    private val countDownTimer: CountDownTimer = object : CountDownTimer(
        COUNT_DOWN_TIMER, COUNT_DOWN_INTERVAL
    ) {
        override fun onTick(millisUntilFinished: Long) {}
        // Runs after COUNT_DOWN_TIMER, that is 10,000 ms; the ticks every 500 ms do nothing.
        override fun onFinish() {
            showQROnBoradingButton.value = true
        }
    }

    fun stopTimer() {
        // Cancelling before the countdown ends keeps the QR button hidden.
        countDownTimer.cancel()
    }

    fun hideQrOnboarding() {
        showQROnBoradingButton.value = false
    }

    companion object {
        /**
         * With this value, a 7-character password gives WIFI_PASSWORD_MIN_LENGTH.
         */
        const val WIFI_PASSWORD_LENGTH = 8
        const val COUNT_DOWN_TIMER = (1000 * 10).toLong()
        const val COUNT_DOWN_INTERVAL = 500L
    }
}
