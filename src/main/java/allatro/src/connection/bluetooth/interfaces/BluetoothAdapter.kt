/*
 * Holds a settable default IBluetoothAdapter, null until some code assigns one.
 */
package allatro.src.connection.bluetooth.interfaces

object BluetoothAdapter {
    var defaultAdapter: IBluetoothAdapter? = null
}
