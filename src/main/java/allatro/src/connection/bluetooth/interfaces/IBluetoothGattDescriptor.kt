package allatro.src.connection.bluetooth.interfaces

import java.util.UUID

/**
 * setValue changes only the local copy; IBluetoothGatt.writeDescriptor sends it to the device.
 */
interface IBluetoothGattDescriptor {

    /**
     * Returns the UUID of this descriptor.
     * @return UUID of this descriptor
     */
    val uuid: UUID


    /**
     * Updates the locally stored value of this descriptor.
     *
     * @param value New value for this descriptor
     *
     * @return true if the locally stored value has been set
     */
    fun setValue(value: ByteArray): Boolean

    /**
     * Pass this to setValue and then writeDescriptor to turn notifications on.
     */
    val enableNotificationValueConstant: ByteArray
}
