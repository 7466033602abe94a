/*
 * Starts and stops a BLE scan through one callback that forwards results to the ScanManager.
 * Passing the same callback instance to both calls lets stop end the scan that start began.
 */
package allatro.src.connection.bluetooth

import allatro.src.connection.bluetooth.interfaces.le.IBluetoothLeScanner
import allatro.src.connection.bluetooth.interfaces.le.IScanCallback
import allatro.src.connection.common.ScanManager

class ScannerBle internal constructor(private val scanner: IBluetoothLeScanner, manager: ScanManager) {
    private val scanCallback: IScanCallback = ScanCallbackBle(manager)

    fun start() {
        scanner.startScan(scanCallback)
    }

    fun stop() {
        scanner.stopScan(scanCallback)
    }
}
