/*
 * Holds one shared connector that stores a context once and opens GATT connections with it, so
 * init must run before connect.
 */
package allatro.src.connection.bluetooth

import allatro.src.connection.bluetooth.interfaces.IBluetoothDevice
import allatro.src.connection.bluetooth.interfaces.IBluetoothGatt
import allatro.src.connection.bluetooth.interfaces.IContext
import allatro.src.connection.bluetooth.own.BasicBluetoothGattCallbackImpl

class BluetoothConnector {
    private var initialized = false

    private var context: IContext? = null

    /**
     * If init was never called, context!! throws a NullPointerException; autoConnect is false
     * unless given.
     */
    @JvmOverloads
    fun connect(
        device: IBluetoothDevice,
        callback: BasicBluetoothGattCallbackImpl,
        autoConnect: Boolean = false
    ): IBluetoothGatt = device.connectGatt(context!!, autoConnect, callback)

    fun init(context: IContext) {
        // Later calls keep the first context and ignore the new one.
        if (initialized)
            return

        initialized = true
        this.context = context
    }

    companion object {
        val instance = BluetoothConnector()
    }
}
