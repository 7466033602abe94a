/*
 * Exposes the platform Bluetooth adapter through IBluetoothAdapter, passing the enabled flag
 * straight through and wrapping the LE scanner.
 */
package allatro.src.bluetooth

import android.bluetooth.BluetoothAdapter as AndroidBluetoothAdapter

import allatro.src.connection.bluetooth.interfaces.IBluetoothAdapter
import allatro.src.connection.bluetooth.interfaces.le.IBluetoothLeScanner

class BluetoothAdapter(private val bluetoothAdapter: AndroidBluetoothAdapter) :
    IBluetoothAdapter {
    override val isEnabled get() = bluetoothAdapter.isEnabled

    /**
     * A new scanner wrapper is built on every read of this property.
     */
    override val bluetoothLeScanner: IBluetoothLeScanner get() =
        allatro.src.bluetooth.le.BluetoothLeScanner(bluetoothAdapter.bluetoothLeScanner)
}
