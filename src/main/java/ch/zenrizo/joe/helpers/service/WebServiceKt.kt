/*
 * Reports whether the device's active network counts as online, preferring Wi-Fi. From API 23 it
 * checks network capabilities, and below that it checks the legacy network info.
 */
package ch.zenrizo.joe.helpers.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

fun Context.isOnlineAndWifiConnected(allowMobileData: Boolean = false): Boolean {

    // If the service is missing, the cast yields null and the function returns false.
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    if (connectivityManager != null) {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities == null) {
                false
            } else {
                // Wi-Fi or VPN is always accepted; cellular is accepted only when allowMobileData
                // is true.
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_VPN) || (allowMobileData && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            }
        } else {
            val activeNetwork = connectivityManager.activeNetworkInfo
            // Before API 23, only a connected Wi-Fi network passes, and allowMobileData has no
            // effect.
            activeNetwork != null && activeNetwork.type == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnected
        }
    }
    return false
}
