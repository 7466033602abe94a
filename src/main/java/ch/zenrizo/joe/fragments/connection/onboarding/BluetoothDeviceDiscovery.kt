/*
 * Broadcast receiver that filters classic Bluetooth discovery and pairing broadcasts by device
 * name. When a device is found and its name matches the pattern, the receiver logs it and reports
 * it through the optional callback. When such a device sends a pairing request, the receiver
 * answers with a fixed PIN. Only these two actions are handled, and any other broadcast is
 * ignored.
 */
package ch.zenrizo.joe.fragments.connection.onboarding

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import allatro.src.connection.bluetooth.interfaces.Logger

class BluetoothDeviceDiscovery : BroadcastReceiver() {

    private val TAG = BluetoothDeviceDiscovery::class.java.canonicalName
    private val DEFAULT_PIN = "0000".toByteArray()

    /**
     * Set by the owner. While this is null, matching devices are logged but not reported.
     */
    var callbackBluetoothV2Found : BluetoothDeviceDiscoveryInterface? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        val action: String? = intent?.action
        when(action) {
            BluetoothDevice.ACTION_FOUND -> {
                val device: BluetoothDevice? = intent?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                device?.apply {
                    Logger.debug(TAG,"BluetoothV2 Device Found: ${this.name} - ${this.address}")
                    // Devices without a name are skipped, because the match depends on the name
                    // alone. The pattern accepts the name with or without surrounding quotes.
                    this.name?.let{ name ->
                        if(name.matches("^(\")?(Jura_)[0-9a-fA-F]*(\")?".toRegex())) { //Jura BT => name = Jura_<hex> or "Jura_<hex>"
                            Logger.logAdvanced(TAG, "Discover Bluetooth classic device : ${this.name} - ${this.address}")
                            callbackBluetoothV2Found?.onFoundBluetoothDeviceCoffeeMachine(this)
                        }
                    }
                }
            }
            BluetoothDevice.ACTION_PAIRING_REQUEST -> {
                val device: BluetoothDevice? = intent?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                device?.apply{
                    // The same name pattern is used as for discovery, so only devices that would
                    // have been reported get the PIN. Other requests are left to the normal
                    // pairing flow.
                    this.name?.let { name ->
                        if(name.matches("^(\")?(Jura_)[0-9a-fA-F]*(\")?".toRegex())) { //Jura BT => name = Jura_<hex> or "Jura_<hex>"
                            // Answers the pairing request with the fixed PIN bytes.
                            setPin(DEFAULT_PIN)
                        }
                    }
                }
            }
        }
    }
}
