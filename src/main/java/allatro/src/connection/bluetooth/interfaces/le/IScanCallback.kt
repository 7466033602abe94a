/*
 * Receives BLE scan outcomes: batched results, single results that may be null, or an error code.
 */
package allatro.src.connection.bluetooth.interfaces.le

interface IScanCallback {
    fun onBatchScanResults(results: List<IScanResult>)
    fun onScanFailed(errorCode: Int)
    fun onScanResult(callbackType: Int, result: IScanResult?)
}
