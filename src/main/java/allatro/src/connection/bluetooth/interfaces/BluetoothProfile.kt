/*
 * Re-exports Android's four connection-state constants, so that code in this package can compare
 * states without referencing the platform class.
 */
package allatro.src.connection.bluetooth.interfaces

object BluetoothProfile {
    val STATE_DISCONNECTED = android.bluetooth.BluetoothProfile.STATE_DISCONNECTED
    val STATE_CONNECTED = android.bluetooth.BluetoothProfile.STATE_CONNECTED
    val STATE_CONNECTING = android.bluetooth.BluetoothProfile.STATE_CONNECTING
    val STATE_DISCONNECTING = android.bluetooth.BluetoothProfile.STATE_DISCONNECTING
}
