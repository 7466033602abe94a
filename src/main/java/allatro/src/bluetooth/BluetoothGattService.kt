/*
 * Wraps a platform GATT service and returns characteristics looked up by UUID, building a new
 * wrapper on each call.
 */
package allatro.src.bluetooth

import android.bluetooth.BluetoothGattService as AndroidBluetoothGattService

import java.util.UUID

import allatro.src.connection.bluetooth.interfaces.IBluetoothGattService

class BluetoothGattService(private val bluetoothGattService: AndroidBluetoothGattService) :
    IBluetoothGattService {
    override fun getCharacteristic(uuid: UUID): BluetoothGattCharacteristic =
        BluetoothGattCharacteristic(bluetoothGattService.getCharacteristic(uuid))
}
