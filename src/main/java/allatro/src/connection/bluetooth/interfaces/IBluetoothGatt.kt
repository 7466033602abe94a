package allatro.src.connection.bluetooth.interfaces

import java.util.UUID

/**
 * Provides a set of public methods that an application may call in order to perform Bluetooth
 * operations such as a connection to a GATT server on a BLE device.
 */
interface IBluetoothGatt {

    /**
     * Connect back to remote device.
     *
     * <p>This method is used to re-connect to a remote device after the connection has been
     * previously disconnected.
     */
    fun connect(): Boolean

    /**
     * Register to receive notifications for the
     * specified GATT Server characteristic.
     *
     * <p>Once notifications are enabled for a characteristic, a
     * {@link BluetoothGattCallback#onCharacteristicChanged(BluetoothGatt, BluetoothGattCharacteristic)}
     * callback will be triggered if the GATT Server sends a notification for that characteristic.
     * <p>The GATT Server notification must be already enabled, otherwise no data will be received.
     * GATT server notification is enabled with {@link #writeDescriptor(BluetoothGattDescriptor)}
     *
     * @param characteristic Characteristic for which to enable notifications
     * @param enable If true, enable notification. False otherwise.
     * @return true, if the requested notification status was set successfully
     */
    fun setCharacteristicNotification(characteristic: IBluetoothGattCharacteristic, enable: Boolean) : Boolean

    /**
     * Writes a given descriptor to the associated remote device.
     *
     * <p>Once the write completes, the {@link BluetoothGattCallback#onDescriptorWrite} callback is
     * triggered
     *
     * @param descriptor The descriptor to write.
     *
     * @return true, if the write operation was initiated successfully
     */
    fun writeDescriptor(descriptor: IBluetoothGattDescriptor): Boolean

    /**
     * Writes a given characteristic and its values to the associated remote device.
     *
     * <p>Once the write completes, the {@link BluetoothGattCallback#onCharacteristicWrite} callback is
     * triggered
     *
     * @param characteristic The characteristic to write to.
     * @return true, if the write operation was initiated successfully
     */
    fun writeCharacteristic(characteristic: IBluetoothGattCharacteristic ) : Boolean

    /**
     * Returns the GATT Server service with the given UUID, or null if it is not offered.
     */
    fun getService(uuid: UUID): IBluetoothGattService?

    /**
     * Retrieves a list of supported GATT Server services
     *
     * @return A {@code list} of supported IBluetoothGattServices
     *         on the remote device. An empty list is returned if services
     *         have not been discovered yet, or if there was an error
     *         during service discovery.
     */
    val services: List<IBluetoothGattService>

    /**
     * Starts a service discovery on the connected device.
     *
     * <p>This method starts service discovery with GATT Server of the connected device. Once
     * service discovery is complete, the {@link BluetoothGattCallback#onServicesDiscovered} callback
     * is triggered. If the discovery was successful, the remote services can be retrieved using the
     * {@link #getServices} function.
     *
     * @return {@code true}, if the remote service discovery has been started
     */
    fun discoverServices() : Boolean


    /**
     * Starts an asynchronous read of the characteristic. The value and status arrive later in
     * IBluetoothGattCallback.onCharacteristicRead. True means only that the read was started, not
     * that it succeeded. Use the characteristic instance obtained from this gatt's services.
     */
    fun readCharacteristic(characteristic : IBluetoothGattCharacteristic) : Boolean

    /**
     *  Disconnects an established connection, or cancels a connection attempt
     *  currently in progress.
     */
    fun disconnect()

    /**
     * After using a gatt, applications should call this.
     */
    fun close()

}
