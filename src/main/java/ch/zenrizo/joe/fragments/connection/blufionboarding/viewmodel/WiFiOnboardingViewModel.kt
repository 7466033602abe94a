/*
 * Runs a one-shot setup sequence in a coroutine: the phone joins the frog's access point, reaches
 * the frog over UDP, sends it the home WiFi credentials, returns to the home WiFi and waits for
 * the frog to show up there. Progress and the first failing step are published through stateFlow,
 * and a run can only start while it holds READY. Joining the access point takes one of two Android
 * paths, picked by API level, and both leave the process bound to the joined network. The returned
 * NetworkData holds the callback that releaseNetwork must unregister so the phone can go back to
 * its home network. Every wait is bounded by withTimeoutOrNull or retryWithTimeout, so a failed
 * step comes back as null or false rather than as an exception.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.helpers.removeEnclosingQuotes

import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException

import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection
import allatro.src.connection.common.ScanManager
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.wifi.CommandPriority
import allatro.src.connection.wifi.UDPManagerOnboarding
import allatro.src.connection.wifi.WifiFrog

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield

class WiFiOnboardingViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * Milliseconds, so every timeout below is also in milliseconds.
         */
        const val ONE_SECOND = 1000L
        private const val CONNECT_TO_FROG_RETRIES = 3
        private const val CONNECT_TO_FROG_TIMEOUT = 10L * ONE_SECOND
        private const val WAIT_FOR_FROG_IN_HOME_NETWORK_RETRIES = 6
        private const val WAIT_FOR_FROG_IN_HOME_NETWORK_TIMEOUT = 20L * ONE_SECOND
        private const val NETWORK_STAY_THRESHOLD = 5L * ONE_SECOND
        private const val TAG = "WiFiOnboardingViewModel"
        /**
         * Used alone as the limit for the phone to settle on an SSID, and doubled in
         * connectToFrogWiFi to cover both the network request and that settling wait.
         */
        private const val NETWORK_JOIN_TIMEOUT = 60L * ONE_SECOND
    }

    /**
     * Public and mutable. onboarding moves it from READY to STARTED by compare-and-set, then emits
     * exactly one terminal value: SUCCESS or the failure of the first step that failed.
     */
    val stateFlow: MutableStateFlow<OnboardingState> =
        MutableStateFlow(OnboardingState.READY)

    private suspend fun connectToFrogInFrogWiFi(): WifiFrog? {
        // Makes up to 3 attempts of at most 10 s each, with a 1 s pause after each failure,
        // including the last one, so it returns null after about 33 s at worst.
        return retryWithTimeout(
            CONNECT_TO_FROG_RETRIES,
            CONNECT_TO_FROG_TIMEOUT,
            ONE_SECOND
        ) {
            val ip = getIpOfFrogInFrogWiFi()
            Logger.debug(TAG, "trying to connect to frog (IP: ${ip})")
            if (ip == null) {
                // A null result counts as a failed attempt, so retryWithTimeout pauses and tries
                // again.
                return@retryWithTimeout null
            }
            val connection = UDPManagerOnboarding(ip, ONE_SECOND)
            connection.start()
            try {
                withTimeoutOrNull(CONNECT_TO_FROG_TIMEOUT) {
                    // Waits for any non-null value. The cast turns a non-WifiFrog connection into
                    // null, which also counts as a failure.
                    Connection.connectedToFrogStateFlow.first { it != null }
                } as? WifiFrog
            } finally {
                // Runs on success, on timeout and on cancellation, so no UDP session outlives its
                // attempt.
                connection.stop()
            }
        }
    }

    private suspend fun connectToFrogWiFi(ssid: String, password: String?): NetworkData? {
        return withTimeoutOrNull(NETWORK_JOIN_TIMEOUT * 2) {
            // Below Android 10 the legacy WifiManager configuration path is used, and from Android
            // 10 on a WifiNetworkSpecifier request is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return@withTimeoutOrNull connectToFrogWiFiBelowQ29(ssid, password)
            }
            connectToFrogWiFiQ29AndAbove(ssid, password)
        }
    }

    /**
     * Pair phone with frog with all phones BELOW android 10! Deletes previous configuration of network, ensures
     * that we connect to the correct WiFi.
     *
     * @param cmSSID ssid of frog accesspoint
     * @param cmPassword wifi password of frog accesspoint
     */
    private suspend fun connectToFrogWiFiBelowQ29(cmSSID: String, cmPassword: String?): NetworkData? {
        val wifiManager = getWiFiManager() ?: return null
        // Legacy WifiConfiguration and configuredNetworks hold SSIDs in double quotes, so the find
        // on the next lines compares quoted with quoted.
        val ssid = "\"$cmSSID\""
        val password = cmPassword?.let { "\"$it\"" }
        // With no password, nothing is configured, and the code only waits until the phone is
        // already on cmSSID.
        if (password != null) {
            try {
                val oldNetwork = wifiManager.configuredNetworks.find { it.SSID == ssid } //remove old network
                if (oldNetwork != null) {
                    wifiManager.removeNetwork(oldNetwork.networkId)
                }
                // Leaves the system a second to drop the removed entry before the new one is
                // added.
                delay(ONE_SECOND)
            } catch (e: SecurityException) {
                Logger.debug(TAG, "failed to remove old network due to missing permission (${e.message})")
            }
            val config = WifiConfiguration() //empty configuration
            config.SSID = ssid
            config.preSharedKey = password
            val netId = wifiManager.addNetwork(config)
            if (wifiManager.enableNetwork(netId, true) == false) {
                return null
            }
        }
        // Passes the unquoted SSID because isCorrectWiFi strips the quotes from the current SSID
        // before it compares.
        if (waitForPhoneToConnectToWiFi(cmSSID) == false) {
            return null
        }
        val connectivityManager = getConnectivityManager() ?: return null
        // Asks for any WiFi network, with INTERNET not required, so the access point is accepted
        // even though it has no internet.
        val networkData = networkCallbackAsSuspendable(connectivityManager, null /*no network specifier*/) ?: return null
        connectivityManager.bindProcessToNetwork(networkData.network)
        return networkData
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private suspend fun connectToFrogWiFiQ29AndAbove(ssid: String, password: String?): NetworkData? {
        val connectivityManager = getConnectivityManager() ?: return null
        // A null password gives no specifier, and the request then matches any WiFi network.
        val specifier = if (password != null) {
            WifiNetworkSpecifier.Builder().setSsid(ssid).setWpa2Passphrase(password).build()
        } else {
            null
        }
        val networkData = networkCallbackAsSuspendable(connectivityManager, specifier) ?: return null
        if (waitForPhoneToConnectToWiFi(ssid) == false) {
            // The request succeeded but the phone never settled on the SSID, so the callback is
            // dropped here, because no NetworkData is handed to the caller to release later.
            connectivityManager.unregisterNetworkCallback(networkData.networkCallback)
            return null
        }
        connectivityManager.bindProcessToNetwork(networkData.network) //route all over WiFi
        return networkData
    }

    private fun getConnectivityManager(): ConnectivityManager? = this.getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private fun getIpOfFrogInFrogWiFi(): InetAddress? {
        val wifiManager = getWiFiManager() ?: return null
        val wifiInfo = wifiManager.connectionInfo ?: return null
        var ip = wifiInfo.ipAddress
        if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            ip = Integer.reverseBytes(ip)
        }
        val ipBytes = ByteBuffer.allocate(4).putInt(ip).array()
        ipBytes[3] = 1
        return InetAddress.getByAddress(ipBytes)
    }

    private fun getWiFiManager(): WifiManager? = this.getApplication<Application>().getSystemService(Context.WIFI_SERVICE) as? WifiManager

    private fun isCorrectWiFi(targetSsid: String): Boolean {
        val currentSsid = GeneralUtils.getCurrentConnectedWiFiSSID(getApplication()).removeEnclosingQuotes()
        return targetSsid == currentSsid
    }

    /**
     * Suspends until the first onAvailable or onUnavailable. After a successful resume the
     * callback stays registered and is owned by the returned NetworkData. Only cancellation
     * unregisters it here.
     */
    private suspend fun networkCallbackAsSuspendable(connectivityManager: ConnectivityManager, wifiNetworkSpecifier: WifiNetworkSpecifier?): NetworkData? = suspendCancellableCoroutine { cont ->
            var networkRequestBuilder = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            if (wifiNetworkSpecifier != null) {
                networkRequestBuilder = networkRequestBuilder.setNetworkSpecifier(wifiNetworkSpecifier)
            }
            val networkRequest = networkRequestBuilder.build()
            val callback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        try {
                            // onAvailable can fire again, or after cancellation, and a second
                            // resume throws IllegalStateException, which is swallowed.
                            cont.resume(NetworkData(this, network))
                        } catch (_: IllegalStateException) {}
                    }
                    override fun onUnavailable() {
                        try {
                            cont.resume(null)
                        } catch (_: IllegalStateException) {}
                    }
                }
            connectivityManager.requestNetwork(networkRequest, callback)
            cont.invokeOnCancellation {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }

    /**
     * @param networkData assumes network to be attached
     */
    private fun releaseNetwork(networkData: NetworkData) {
        // Unbinds the process before it drops the request, so traffic stops being pinned to the
        // network that is going away.
        getConnectivityManager()?.bindProcessToNetwork(null)
        getConnectivityManager()?.unregisterNetworkCallback(networkData.networkCallback)
    }

    /**
     * @param numberOfRetries number of retries
     * @param timeout timeout until withTimeout aborts execution of lambda
     * @param delayAfterFailure delay in milliseconds to wait after connection attempt failed
     * @param lambda block of code to execute, null means failure
     */
    private suspend fun <T>retryWithTimeout(numberOfRetries: Int, timeout: Long, delayAfterFailure: Long, lambda: suspend() -> T?) : T? {
        // yield lets a cancellation of the caller stop the loop before each new attempt starts.
        repeat(numberOfRetries) {
            yield()
            val result = withTimeoutOrNull(timeout) {
                // A timeout and a null from lambda look the same to the loop, so both lead to the
                // pause and the next attempt.
                return@withTimeoutOrNull lambda() //results in null if timeout occurred
            }
            if (result != null) {
                return result
            }
            delay(delayAfterFailure)
        }
        return null
    }

    private suspend fun sendWiFiCredentialsToFrog(ssid: String, password: String, frog: WifiFrog, cmNickname: String, cmPin: String?) {
        // Clears whatever was stored for this uniqueName before any new pin is stored.
        SecurityManager.store(frog.uniqueName, "", "") //reset stored credentials of the frog
        val wifi = frog.adapter
        wifi.setFrogName(cmNickname)
        // A null or empty pin skips both storing and sending a pin. Otherwise the empty string is
        // passed as the current pin when the new one is set.
        if (!cmPin.isNullOrEmpty()) { //uses pin and stores it
            SecurityManager.store(frog.uniqueName, pin = cmPin)
            wifi.setPin("", newPin = cmPin)
        }
        wifi.sendWifiSSID(ssid)
        wifi.sendWifiPassword(password)
        // Sent last, because the frog leaves its access point after the restart and would not
        // receive any later commands.
        wifi.restartFrog(CommandPriority.LOW) //switches to home WiFi
    }

    private suspend fun switchBackToHomeWiFi(homeSSID: String, networkData: NetworkData): Boolean {
        releaseNetwork(networkData)
        return waitForPhoneToConnectToWiFi(homeSSID)
    }

    /**
     * Frog will use newly sent WiFi SSID & password. Phone already connected to home network but must wait for Frog.
     */
    private suspend fun waitForFrogToJoinHomeWiFi(): Boolean {
        ScanManager.getInstance().setOnboardingActive(false)
        // Up to 6 scans of 20 s each with 1 s pauses, about 126 s at worst. Only true makes the
        // final comparison succeed.
        return retryWithTimeout(
            WAIT_FOR_FROG_IN_HOME_NETWORK_RETRIES,
            WAIT_FOR_FROG_IN_HOME_NETWORK_TIMEOUT,
            ONE_SECOND
        ) {
            ScanManager.getInstance().start(WAIT_FOR_FROG_IN_HOME_NETWORK_TIMEOUT.toInt())
            try {
                Connection.connectedToFrogStateFlow.first { it != null }
                return@retryWithTimeout true
            } catch (_: CancellationException) { //cancelled by the timeout of retryWithTimeout
                ScanManager.getInstance().stop()
                return@retryWithTimeout null
            }
        } == true
    }

    /**
     * Wait until the phone is connected to the given WiFi and stays connected to it.
     *
     * @param targetSsid ssid the phone is expected to join
     * @return true if success, false if failed
     */
    private suspend fun waitForPhoneToConnectToWiFi(targetSsid: String): Boolean {
        // Polls every 500 ms. Once the SSID matches, it waits 5 s and checks again, so a brief
        // connection that drops counts as a failure. All of this must finish within 60 s.
        return withTimeoutOrNull(NETWORK_JOIN_TIMEOUT) {
            while (isCorrectWiFi(targetSsid) == false) {
                delay(500)
            }
            delay(NETWORK_STAY_THRESHOLD) //wait until stable connection
            return@withTimeoutOrNull isCorrectWiFi(targetSsid)
        } == true
    }

    fun onboarding(
        homeSsid: String, homePassword: String,
        cmSsid: String, cmPassword: String?,
        cmNickname: String, cmPin: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // A second call while a run is active, or after it has ended, returns at once unless
            // stateFlow has been set back to READY.
            if (stateFlow.compareAndSet(OnboardingState.READY, OnboardingState.STARTED) == false) {
                return@launch
            }
            val networkData = connectToFrogWiFi(cmSsid, cmPassword)
            if (networkData == null) {
                stateFlow.emit(OnboardingState.FAILED_TO_CONNECT_TO_FROG_WIFI)
                return@launch
            }
            val frog = connectToFrogInFrogWiFi() //searches for frog on predicted IP address ...
            if (frog == null) { //... if frog is not found, check whether the phone is still in the frog WiFi
                // Tells the two failures apart: if the phone has dropped off the frog's SSID, the
                // WiFi link is blamed, and otherwise the frog did not answer on the network.
                val error = if (isCorrectWiFi(cmSsid) == false) {
                    OnboardingState.FAILED_TO_CONNECT_TO_FROG_WIFI
                } else {
                    OnboardingState.FAILED_TO_CONNECT_TO_FROG_IN_FROG_WIFI
                }
                stateFlow.emit(error)
                releaseNetwork(networkData)
                return@launch
            }
            sendWiFiCredentialsToFrog(homeSsid, homePassword, frog, cmNickname, cmPin)
            // Records the frog's uniqueName with ScanManager before the scan in
            // waitForFrogToJoinHomeWiFi starts.
            ScanManager.getInstance().setWiFiUniqueName(frog.uniqueName)
            Connection.disconnect()
            // switchBackToHomeWiFi has already released networkData, so the failure paths below do
            // not release it again.
            if (switchBackToHomeWiFi(homeSsid, networkData) == false) {
                stateFlow.emit(OnboardingState.FAILED_TO_SWITCH_BACK_TO_HOME_WIFI)
                return@launch
            }
            if (waitForFrogToJoinHomeWiFi() == false) {
                stateFlow.emit(OnboardingState.FAILED_TO_FIND_FROG_IN_HOME_WIFI)
                return@launch
            }
            stateFlow.emit(OnboardingState.SUCCESS)
        }
    }
}
