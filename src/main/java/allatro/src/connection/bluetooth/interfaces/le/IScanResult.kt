/*
 * Pairs a scanned device with the scan record it advertised.
 */
package allatro.src.connection.bluetooth.interfaces.le

import allatro.src.connection.bluetooth.interfaces.IBluetoothDevice

interface IScanResult {
    val device: IBluetoothDevice
    val scanRecord: IScanRecord
}
