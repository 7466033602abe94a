/*
 * Re-exports Android's default and no-response characteristic write-type constants under this
 * package.
 */
package allatro.src.connection.bluetooth.interfaces

object BluetoothGattCharacteristic {
    val WRITE_TYPE_DEFAULT = android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    val WRITE_TYPE_NO_RESPONSE = android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
}
