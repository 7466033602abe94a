/*
 * Joins the phone to the WiFi network given by ssid and password, then has the view model wait for
 * the device to join it. On Android Q and above this goes through a ConnectivityManager network
 * request: the wait starts from the availability callback, and that callback is stored on the view
 * model. Below Q it replaces any saved configuration for the SSID, adds and enables a new one,
 * then waits inline. Failures that are caught are logged and call resetQrCodeViews.
 */
package ch.zenrizo.joe.fragments.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build

import allatro.src.connection.bluetooth.interfaces.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun ConnectMachineToWiFiFragment.connectToCMWifiBody(ssid: String, password: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // A null context or service leaves wcm null, and the safe call below then skips the
        // request without resetting the views.
        val wcm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        // Asks for a WiFi transport that matches this SSID and WPA2 passphrase. Removing
        // NET_CAPABILITY_INTERNET lets a network without internet access satisfy the request.
        val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(
                        WifiNetworkSpecifier.Builder()
                                .setSsid(ssid)
                                .setWpa2Passphrase(password)
                                .build())
                .build()

        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            /**
             * Called when connection to the Frog WiFi fails
             */
            override fun onUnavailable() {
                Logger.debug(ConnectMachineToWiFiFragment.TAG, "Network unavailable")
                resetQrCodeViews()
            }

            /**
             * Called when connection to the Frog WiFi succeeded
             */
            override fun onAvailable(network: Network) {
                Logger.debug(ConnectMachineToWiFiFragment.TAG, "Network available")
                // The callback cannot suspend, so the wait runs in its own coroutine on
                // Dispatchers.IO. That coroutine is not tied to the fragment's lifecycle.
                GlobalScope.launch(Dispatchers.IO) {
                    viewModel.waitForDeviceToConnectToFrogWiFi(ssid)
                }
            }
        }

        wcm?.requestNetwork(request, networkCallback)
        viewModel.networkCallback = networkCallback
    } else {

        //Get WiFiManager and check for success
        val wifiManager: WifiManager? = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager

        if (wifiManager != null) {
            //First check if there are entries of saved networks that have the same SSID as the one that's currently scanned. If it does, remove them!

            var oldSavedNetworkConfig: WifiConfiguration? = null

            //can crash :/
            try {
                // Only the first saved entry with a matching SSID is removed.
                for (networkConfig in wifiManager.configuredNetworks) {
                    // Saved configurations keep the SSID in double quotes, so MyNet is compared as
                    // "MyNet".
                    if (networkConfig.SSID == String.format("\"%s\"", ssid)) {
                        oldSavedNetworkConfig = networkConfig
                        break
                    }
                }

                if (oldSavedNetworkConfig != null) {
                    if (!wifiManager.removeNetwork(oldSavedNetworkConfig.networkId)) {
                        Logger.debug(ConnectMachineToWiFiFragment.TAG, "Could not remove old network: " + ssid)
                        resetQrCodeViews()
                    } else {
                        Logger.debug(ConnectMachineToWiFiFragment.TAG, "removed old network: " + ssid)
                    }
                    // Waits one second after every removal attempt, whether or not it succeeded.
                    delay(1000)
                }
            } catch (securityException: SecurityException) {
                // Even after this failure, the code still goes on to add the new network.
                Logger.debug(ConnectMachineToWiFiFragment.TAG, "failed to remove old network due to missing permission (" + securityException.message + ")")
                resetQrCodeViews()
            }

            //Create new network WifiConfiguration and set SSID
            val conf = WifiConfiguration()


            conf.SSID = String.format("\"%s\"", ssid)
            // A quoted key is read as an ASCII passphrase, not a hex key.
            conf.preSharedKey = String.format("\"%s\"", password)

            //Add newly created network to list of configured networks in WiFiManager and connect to it.
            val netId = wifiManager.addNetwork(conf)
            // A result of -1 means the network was not added, and the function returns without
            // waiting.
            if (netId == -1) {
                Logger.debug(ConnectMachineToWiFiFragment.TAG, "Could not add network: " + ssid)
                resetQrCodeViews()
                return
            }
            // Passing true disables the other saved networks so the phone attaches to this one.
            wifiManager.enableNetwork(netId, true)
        } else {
            Logger.logAdvanced(ConnectMachineToWiFiFragment.TAG, "ERROR: Could not get WiFiManager")
            resetQrCodeViews()
            return
        }
        // Below Q the wait runs right here in this coroutine, straight after enabling the network.
        viewModel.waitForDeviceToConnectToFrogWiFi(ssid)
    }
}
