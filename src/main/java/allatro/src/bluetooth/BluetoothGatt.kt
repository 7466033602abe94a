/*
 * Wraps a platform GATT connection behind IBluetoothGatt. Lifecycle calls forward directly and
 * services are wrapped on the way out. Characteristics and descriptors are unwrapped on the way in
 * by casting back to this package's wrappers, so callers must pass objects obtained from them.
 */
package allatro.src.bluetooth

import android.bluetooth.BluetoothGatt as AndroidBluetoothGatt

import java.util.ArrayList
import java.util.UUID

import allatro.src.connection.bluetooth.interfaces.IBluetoothGatt
import allatro.src.connection.bluetooth.interfaces.IBluetoothGattCharacteristic
import allatro.src.connection.bluetooth.interfaces.IBluetoothGattDescriptor
import allatro.src.connection.bluetooth.interfaces.IBluetoothGattService

class BluetoothGatt(val androidBluetoothGatt: AndroidBluetoothGatt) : IBluetoothGatt {
    override fun close() = androidBluetoothGatt.close()

    override fun connect() = androidBluetoothGatt.connect()

    override fun disconnect() = androidBluetoothGatt.disconnect()

    override fun discoverServices() = androidBluetoothGatt.discoverServices()

    override fun getService(uuid: UUID): BluetoothGattService =
        BluetoothGattService(
            androidBluetoothGatt.getService(uuid)
        )

    /**
     * Builds a fresh list on each read, with one new wrapper per platform service in the
     * platform's order.
     */
    override val services: List<IBluetoothGattService> get() {
        val list: ArrayList<IBluetoothGattService> = ArrayList()

        for (service in androidBluetoothGatt.services)
            list.add(BluetoothGattService(service))

        return list
    }

    /**
     * The result only reports whether the read was started; the value arrives later through
     * onCharacteristicRead.
     */
    override fun readCharacteristic(characteristic: IBluetoothGattCharacteristic): Boolean =
        androidBluetoothGatt.readCharacteristic((characteristic as BluetoothGattCharacteristic).androidBluetoothGattCharacteristic)

    override fun setCharacteristicNotification(
        characteristic: IBluetoothGattCharacteristic,
        enable: Boolean
    ) = androidBluetoothGatt.setCharacteristicNotification(
        (characteristic as BluetoothGattCharacteristic).androidBluetoothGattCharacteristic,
        enable
    )

    /**
     * Sends the characteristic's current value and write type, so set both on it before calling
     * this.
     */
    override fun writeCharacteristic(characteristic: IBluetoothGattCharacteristic) =
        androidBluetoothGatt.writeCharacteristic(
            (characteristic as BluetoothGattCharacteristic).androidBluetoothGattCharacteristic
        )

    /**
     * Sends the descriptor's stored value; completion is reported through onDescriptorWrite.
     */
    override fun writeDescriptor(descriptor: IBluetoothGattDescriptor) =
        androidBluetoothGatt.writeDescriptor(
            (descriptor as BluetoothGattDescriptor).androidBluetoothGattDescriptor
        )
}
