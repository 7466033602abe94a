/*
 * Pairs a ConnectivityManager network callback with a Network so both travel as one value.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel

import android.net.ConnectivityManager
import android.net.Network

data class NetworkData(
    val networkCallback: ConnectivityManager.NetworkCallback,
    val network: Network
)
