/*
 * Wraps a platform Bluetooth device so callers can open a GATT connection and read the name and
 * address through interfaces. connectGatt turns the interface callback into a platform callback,
 * opens the connection, and returns a wrapped GATT handle.
 */
package allatro.src.bluetooth

import android.bluetooth.BluetoothDevice as AndroidBluetoothDevice
import android.bluetooth.BluetoothGatt as AndroidBluetoothGatt

import allatro.src.connection.bluetooth.interfaces.IBluetoothDevice
import allatro.src.connection.bluetooth.interfaces.IBluetoothGatt
import allatro.src.connection.bluetooth.interfaces.IBluetoothGattCallback
import allatro.src.connection.bluetooth.interfaces.IContext

class BluetoothDevice(val bluetoothDevice: AndroidBluetoothDevice) : IBluetoothDevice {
    override fun connectGatt(
        context: IContext,
        autoConnect: Boolean,
        callback: IBluetoothGattCallback
    ): IBluetoothGatt {
        val gattCallback = BluetoothGattCallback(callback)
        // The cast requires this package's Context wrapper; any other IContext implementation
        // throws ClassCastException here.
        val bluetoothContext = context as Context

        // Fall back to the overload without a transport argument if the LE variant fails
        val gatt: AndroidBluetoothGatt = try {
            // Asks explicitly for the LE transport; only a NullPointerException from this call
            // triggers the retry below.
            bluetoothDevice.connectGatt(
                bluetoothContext.androidContext,
                false,
                gattCallback,
                AndroidBluetoothDevice.TRANSPORT_LE
            )
        } catch (e: NullPointerException) {
            // The retry reuses the same gattCallback, so events from either path reach the same
            // interface callback.
            bluetoothDevice.connectGatt(
                bluetoothContext.androidContext,
                false,
                gattCallback
            )
        }

        return BluetoothGatt(gatt)
    }

    /**
     * Can be null when the platform has no name for the device.
     */
    override val name: String? get() = bluetoothDevice.name

    override val address: String get() = bluetoothDevice.address
}
