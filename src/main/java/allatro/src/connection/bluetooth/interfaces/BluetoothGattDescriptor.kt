/*
 * Keeps two-byte descriptor values for enabling notifications, enabling indications and disabling
 * notifications.
 */
package allatro.src.connection.bluetooth.interfaces

object BluetoothGattDescriptor {
    val ENABLE_NOTIFICATION_VALUE = byteArrayOf(1, 0)
    val ENABLE_INDICATION_VALUE = byteArrayOf(2, 0)
    val DISABLE_NOTIFICATION_VALUE = byteArrayOf(0, 0)
}
