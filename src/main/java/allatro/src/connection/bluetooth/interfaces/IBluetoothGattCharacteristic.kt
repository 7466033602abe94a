package allatro.src.connection.bluetooth.interfaces

import java.util.UUID

/**
 * value is non-null, so an implementation must return an array even before anything is read.
 * setValue changes only the local copy; writeCharacteristic sends it.
 */
interface IBluetoothGattCharacteristic {
    /**
     * Gets the UUID of this characteristic.
     *
     * @return UUID of this characteristic
     */
    val uuid: UUID


    /**
     * Return the stored value of this characteristic.
     *
     * <p>The value of the characteristic can be modified by using {@link #setValue}
     *
     * @return Cached value of the characteristic
     */
    val value: ByteArray

    /**
     * Updates the locally stored value of this characteristic.
     *
     * @param value New value for this characteristic
     * @return true if the locally stored value has been set
     */
    fun setValue(value: ByteArray): Boolean

    /**
     * Updates the locally stored value of this characteristic.
     *
     * <p> To send the value to GATT server, call {@link BluetoothGatt#writeCharacteristic}.
     *
     * @param value New value for this characteristic
     * @return true if the locally stored value has been set
     */
    fun setValue(value: String): Boolean


    /**
     * These expose the platform write types through the characteristic; pass them to setWriteType
     * before writeCharacteristic.
     */
    val writeTypeNoResponseConstant: Int
    val writeTypeDefaultConstant: Int

    /**
     * Set the write type for this characteristic.
     *
     * <p>Setting the write type of a characteristic determines how the GATT Server service
     * responds to write requests.
     *
     * @param writeType The write type to for this characteristic. Can be one of:
     *            {@link android.bluetooth.BluetoothGattCharacteristic#WRITE_TYPE_DEFAULT},
     *            {@link android.bluetooth.BluetoothGattCharacteristic#WRITE_TYPE_NO_RESPONSE} or
     *            {@link android.bluetooth.BluetoothGattCharacteristic#WRITE_TYPE_SIGNED}.
     */
    fun setWriteType(writeType: Int): Unit

    /**
     * Returns the descriptor of this characteristic with the given UUID.
     * @param uuid UUID of descriptor to retrieve.
     * @return Descriptor with the given UUID.
     */
    fun getDescriptor(uuid: UUID): IBluetoothGattDescriptor
}
