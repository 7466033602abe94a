package allatro.src.connection.bluetooth.interfaces

/**
 * Receives the results of the asynchronous IBluetoothGatt calls. readCharacteristic,
 * writeCharacteristic, writeDescriptor and discoverServices each report back here, and
 * onCharacteristicChanged delivers notifications once they are enabled. Compare status with
 * BluetoothGatt.GATT_SUCCESS. In onConnectionStateChange, newState takes the BluetoothProfile
 * STATE_ values.
 */
interface IBluetoothGattCallback {


    /**
     * Callback indicating the result of a characteristic read operation.
     *
     * @param gatt       GATT client invoked {@link BluetoothGatt#readCharacteristic}
     * @param characteristic Characteristic that was read from the associated
     *                       remote device.
     * @param status     {@link BluetoothGatt#GATT_SUCCESS} if the read operation
     *                   was completed successfully.
     */
    fun onCharacteristicRead(gatt: IBluetoothGatt, characteristic: IBluetoothGattCharacteristic, status: Int)

    /**
     * Callback indicating the result of a characteristic write operation.
     *
     * If this callback is invoked while a reliable write transaction is
     * in progress, the value of the characteristic represents the value
     * reported by the remote device. An application should compare this
     * value to the desired value to be written. If the values don't match,
     * the application must abort the reliable write transaction.
     *
     * @param gatt GATT client invoked {@link BluetoothGatt#writeCharacteristic}
     * @param characteristic Characteristic that was written to the associated
     *                       remote device.
     * @param status The result of the write operation
     */
    fun onCharacteristicWrite(gatt: IBluetoothGatt, characteristic: IBluetoothGattCharacteristic, status: Int)

    /**
     * Callback invoked when the list of remote services, characteristics and
     * descriptors for the remote device have been updated, ie new services
     * have been discovered.
     *
     * @param gatt GATT client invoked {@link BluetoothGatt#discoverServices}
     * @param status {@link BluetoothGatt#GATT_SUCCESS} if the remote device
     *               has been explored successfully.
     */
    fun onServicesDiscovered(gatt: IBluetoothGatt, status: Int)

    /**
     * Callback triggered as a result of a remote characteristic notification.
     *
     * @param gatt GATT client the characteristic is associated with
     * @param characteristic Characteristic that has been updated as a result
     *                       of a remote notification event.
     */
    fun onCharacteristicChanged(gatt: IBluetoothGatt, characteristic: IBluetoothGattCharacteristic)

    /**
     * Callback indicating when the GATT client has connected to or
     * disconnected from a remote device.
     *
     * @param gatt GATT client
     * @param status Status of the connect or disconnect operation
     * @param newState The new connection state
     */
    fun onConnectionStateChange(gatt: IBluetoothGatt, status: Int, newState: Int)

    /**
     * Callback indicating the result of a descriptor write operation.
     *
     * @param gatt GATT client invoked {@link BluetoothGatt#writeDescriptor}
     * @param descriptor Descriptor that was written to the associated
     *                       remote device.
     * @param status The result of the write operation 0 if status is success
     */
    fun onDescriptorWrite(gatt: IBluetoothGatt, descriptor: IBluetoothGattDescriptor, status: Int)

    


}
