/*
 * Presents a platform scan result through IScanResult, creating new device and scan record
 * wrappers on every property read.
 */
package allatro.src.bluetooth.le

import allatro.src.connection.bluetooth.interfaces.IBluetoothDevice
import allatro.src.connection.bluetooth.interfaces.le.IScanRecord
import allatro.src.connection.bluetooth.interfaces.le.IScanResult

class ScanResult(val androidScanResult: android.bluetooth.le.ScanResult): IScanResult {

    override val device: IBluetoothDevice get() {
        return allatro.src.bluetooth.BluetoothDevice(androidScanResult.device)
    }

    /**
     * The result must carry a scan record, because a null record throws NullPointerException here.
     */
    override val scanRecord: IScanRecord get() {
        return ScanRecord(androidScanResult.scanRecord!!)
    }
}
