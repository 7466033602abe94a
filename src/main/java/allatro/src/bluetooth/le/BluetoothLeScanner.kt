/*
 * Wraps the platform BLE scanner so that at most one scan started through it runs at a time. A
 * lock guards scanCallback, which startScan sets and stopScan clears, so starts and stops from
 * different threads cannot interleave.
 */
package allatro.src.bluetooth.le

import android.bluetooth.le.ScanSettings
import java.util.concurrent.locks.ReentrantLock
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.interfaces.le.IBluetoothLeScanner
import allatro.src.connection.bluetooth.interfaces.le.IScanCallback
import kotlin.concurrent.withLock

class BluetoothLeScanner(
    val androidBluetoothLeScanner: android.bluetooth.le.BluetoothLeScanner
): IBluetoothLeScanner {
    private val lock = ReentrantLock()
    /**
     * Holds the adapter handed to the platform, which is needed again to stop that scan.
     */
    private var scanCallback: ScanCallback? = null

    override fun startScan(callback: IScanCallback) {
        lock.withLock {
            Logger.logAdvanced("ScanCallBack", "scanCallback")
            // While a scan is recorded, further starts do nothing, even with a different callback.
            if (scanCallback == null) {
                Logger.logAdvanced("ScanCallBack", "scanCallback null")
                val customScanCallback = ScanCallback(callback)

                val settings = getScanSettings()

                // Null filters mean every advertisement is reported.
                androidBluetoothLeScanner.startScan(null, settings, customScanCallback)
                // Recorded once the scan started, so a start that threw leaves the next one free.
                scanCallback = customScanCallback
            }
        }
    }

    /**
     * The argument is not consulted, so whichever scan is recorded is the one stopped.
     */
    override fun stopScan(callback: IScanCallback) {
        lock.withLock {
            val scanCallback = this.scanCallback
            if (scanCallback != null) {
                androidBluetoothLeScanner.stopScan(scanCallback)
                this.scanCallback = null
            }
        }
    }

    private fun getScanSettings() = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
        .setNumOfMatches(ScanSettings.MATCH_NUM_FEW_ADVERTISEMENT)
        .build()
}
