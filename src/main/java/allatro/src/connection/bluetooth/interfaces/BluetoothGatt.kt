/*
 * Gathers GATT status codes: three copied from Android's BluetoothGatt class and one fixed
 * integer.
 */
package allatro.src.connection.bluetooth.interfaces

object BluetoothGatt {
    val GATT_SUCCESS = android.bluetooth.BluetoothGatt.GATT_SUCCESS
    val GATT_FAILURE = android.bluetooth.BluetoothGatt.GATT_FAILURE
    val GATT_WRITE_NOT_PERMITTED = android.bluetooth.BluetoothGatt.GATT_WRITE_NOT_PERMITTED
    val GATT_DISCONNECT_BY_DEVICE = 19
}
