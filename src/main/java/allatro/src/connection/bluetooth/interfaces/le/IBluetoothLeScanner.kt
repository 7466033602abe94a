/*
 * Abstraction for starting and stopping a BLE scan that reports through an IScanCallback.
 */
package allatro.src.connection.bluetooth.interfaces.le

interface IBluetoothLeScanner {
    @Throws(IllegalArgumentException::class)
    fun startScan(callback: IScanCallback)
    fun stopScan(callback: IScanCallback)
}
