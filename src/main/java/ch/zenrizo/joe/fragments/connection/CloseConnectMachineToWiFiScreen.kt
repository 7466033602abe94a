/*
 * Pops the WiFi setup screen off the back stack on the view's message queue. Nothing happens when
 * the view is null or another destination is current.
 */
package ch.zenrizo.joe.fragments.connection

import androidx.navigation.fragment.findNavController

import ch.zenrizo.joe.R

internal suspend fun CloseConnectMachineToWiFiScreenAction(fragment: ConnectMachineToWiFiFragment) = with(fragment) {
    this.view?.post {
        val currentDestination = findNavController().currentDestination
        if (currentDestination?.id == R.id.connect_machine_to_wifi_dest) {
            findNavController().popBackStack()
        }
    }
}
