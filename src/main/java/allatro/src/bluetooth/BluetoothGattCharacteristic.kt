/*
 * Wraps a platform characteristic so callers can read its UUID and value, set a value and write
 * type, and reach its descriptors through IBluetoothGattCharacteristic.
 */
package allatro.src.bluetooth

import android.bluetooth.BluetoothGattCharacteristic as AndroidBluetoothGattCharacteristic

import java.util.UUID

import allatro.src.connection.bluetooth.interfaces.IBluetoothGattCharacteristic

class BluetoothGattCharacteristic(val androidBluetoothGattCharacteristic: AndroidBluetoothGattCharacteristic) :
    IBluetoothGattCharacteristic {
    override fun getDescriptor(uuid: UUID): BluetoothGattDescriptor =
        BluetoothGattDescriptor(
            androidBluetoothGattCharacteristic.getDescriptor(uuid)
        )

    override val uuid: UUID get() = androidBluetoothGattCharacteristic.uuid

    override val value: ByteArray get() = androidBluetoothGattCharacteristic.value

    /**
     * This overload stores a string; both setValue overloads return the platform's success flag.
     */
    override fun setValue(value: String) = androidBluetoothGattCharacteristic.setValue(value)

    /**
     * The write types are exposed as properties so callers can pick one without platform classes;
     * pass either one to setWriteType.
     */
    override val writeTypeDefaultConstant: Int get() =
        AndroidBluetoothGattCharacteristic.WRITE_TYPE_DEFAULT

    override val writeTypeNoResponseConstant: Int get() =
        AndroidBluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE

    override fun setWriteType(writeType: Int) {
        androidBluetoothGattCharacteristic.writeType = writeType
    }

    override fun setValue(value: ByteArray) = androidBluetoothGattCharacteristic.setValue(value)
}
