/*
 * Bridges platform GATT events to an IBluetoothGattCallback. Each override wraps the platform gatt
 * and any characteristic or descriptor in new wrappers and forwards status codes and states
 * unchanged, so the interface callback never sees platform types. Because the wrappers are new for
 * each event, they are separate objects from the wrapper returned by connectGatt.
 */
package allatro.src.bluetooth

import android.bluetooth.BluetoothGatt as AndroidBluetoothGatt
import android.bluetooth.BluetoothGattCallback as AndroidBluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic as AndroidBluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor as AndroidBluetoothGattDescriptor

import allatro.src.connection.bluetooth.interfaces.IBluetoothGattCallback

class BluetoothGattCallback(private val bluetoothGattCallback: IBluetoothGattCallback) :
    AndroidBluetoothGattCallback() {
    /**
     * Fires for notifications turned on through setCharacteristicNotification; the new bytes are
     * read from the characteristic's value.
     */
    override fun onCharacteristicChanged(
        gatt: AndroidBluetoothGatt,
        characteristic: AndroidBluetoothGattCharacteristic
    ) = bluetoothGattCallback.onCharacteristicChanged(
        BluetoothGatt(gatt),
        BluetoothGattCharacteristic(characteristic)
    )

    override fun onCharacteristicRead(
        gatt: AndroidBluetoothGatt,
        characteristic: AndroidBluetoothGattCharacteristic,
        status: Int
    ) = bluetoothGattCallback.onCharacteristicRead(
        BluetoothGatt(gatt),
        BluetoothGattCharacteristic(characteristic),
        status
    )

    override fun onCharacteristicWrite(
        gatt: AndroidBluetoothGatt,
        characteristic: AndroidBluetoothGattCharacteristic,
        status: Int
    ) = bluetoothGattCallback.onCharacteristicWrite(
        BluetoothGatt(gatt),
        BluetoothGattCharacteristic(characteristic),
        status
    )

    /**
     * status and newState are passed on as the platform's integer codes without translation.
     */
    override fun onConnectionStateChange(gatt: AndroidBluetoothGatt, status: Int, newState: Int) =
        bluetoothGattCallback.onConnectionStateChange(BluetoothGatt(gatt), status, newState)

    override fun onDescriptorWrite(
        gatt: AndroidBluetoothGatt,
        descriptor: AndroidBluetoothGattDescriptor,
        status: Int
    ) = bluetoothGattCallback.onDescriptorWrite(
        BluetoothGatt(gatt),
        BluetoothGattDescriptor(descriptor),
        status
    )

    /**
     * Once this reports success, services and getService on the gatt reflect what the device
     * offers.
     */
    override fun onServicesDiscovered(gatt: AndroidBluetoothGatt, status: Int) =
        bluetoothGattCallback.onServicesDiscovered(BluetoothGatt(gatt), status)
}
