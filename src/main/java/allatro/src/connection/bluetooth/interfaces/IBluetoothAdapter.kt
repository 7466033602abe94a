package allatro.src.connection.bluetooth.interfaces

import allatro.src.connection.bluetooth.interfaces.le.IBluetoothLeScanner

/**
 * bluetoothLeScanner is non-null, so an implementation must always supply a scanner or throw.
 */
interface IBluetoothAdapter {

    /**
     * Return true if Bluetooth is currently enabled and ready for use.
     *
     * @return true if the local adapter is turned on
     */
    val isEnabled: Boolean

    /**
     * Get a {@link BluetoothLeScanner} object for performing Bluetooth LE scan.
     *
     * @return a {@link BluetoothLeScanner}
     */
    val bluetoothLeScanner: IBluetoothLeScanner
}
