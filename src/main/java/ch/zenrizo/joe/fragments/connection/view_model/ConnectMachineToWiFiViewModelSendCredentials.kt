package ch.zenrizo.joe.fragments.connection.view_model

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.wifi.CommandPriority
import allatro.src.connection.wifi.WifiFrog

/**
 * Sends nickname, optional PIN and the home Wi-Fi credentials to the WiFi Frog,
 * restarts it and then waits for the machine to appear in the home network.
 */
suspend fun ConnectMachineToWiFiViewModel.sendCredentialsForWiFi(
    frog: WifiFrog,
    cmNickname: String,
    cmPin: String?,
    homeWifiSSID: String,
    password: String,
) {
    // Recorded before any command is sent, so the UID is already set even if a later send throws.
    this.onboardedFrogUID = frog.uniqueName

    frog.adapter.setFrogName(cmNickname)

    // A null or empty PIN skips both storing and setting a PIN.
    if (!cmPin.isNullOrEmpty()) {
        // store the pin
        SecurityManager.store(frog.uniqueName, pin = cmPin)
        // The PIN is stored locally before it is sent to the frog, with an empty previous PIN.
        frog.adapter.setPin(oldPin = "", newPin = cmPin)
    }

    frog.adapter.sendWifiSSID(homeWifiSSID)

    frog.adapter.sendWifiPassword(password = password)

    // reboot the WiFi Frog, so that it will connect to home WiFi after restart
    frog.adapter.restartFrog(priority = CommandPriority.LOW)

    // Set only once every command above has returned without throwing.
    sentCommandsToCm = true
    Logger.logAdvanced(ConnectMachineToWiFiViewModel.TAG, "Home WiFI SSID, Password and restartFrog command were sent successfully. Now try to find the CM in the Home Network")


    // Frog communication ends before the wait for the home network starts.
    finishWiFiFrogCommunication()


    // go to final step: Connecting machine with home network
    waitForFrogToConnectToHomeWifi()


}
