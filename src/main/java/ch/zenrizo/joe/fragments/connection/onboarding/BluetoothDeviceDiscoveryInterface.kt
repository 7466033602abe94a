/*
 * Callback the discovery receiver invokes for each found device whose name matches.
 */
package ch.zenrizo.joe.fragments.connection.onboarding

import android.bluetooth.BluetoothDevice

interface BluetoothDeviceDiscoveryInterface {
    fun onFoundBluetoothDeviceCoffeeMachine(device: BluetoothDevice)
}
