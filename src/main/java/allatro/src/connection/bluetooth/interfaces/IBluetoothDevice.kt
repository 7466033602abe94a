package allatro.src.connection.bluetooth.interfaces

/**
 * connectGatt returns a non-null gatt, so an implementation must produce one or throw.
 */
interface IBluetoothDevice {

    /**
     * Returns a {@link BluetoothGatt} object for making GATT requests to the
     * GATT Server
     *
     * @param context Context of application which may hold references to the
     *            returned BluetoothGatt instance
     * @param autoConnect - True if background auto-connection is required.
     * @param callback {@link BluetoothGattCallback} callback for BLE events
     */
    fun connectGatt(context: IContext, autoConnect: Boolean, callback: IBluetoothGattCallback): IBluetoothGatt

    /**
     * Nullable, so callers must handle a device that has no name.
     */
    val name : String?

    /**
     * Get the Bluetooth device address (MAC).
     *
     * @return the device address as {@code String}
     */
    val address: String

}
