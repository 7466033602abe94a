/*
 * Adapts platform scan callbacks to an IScanCallback by wrapping each platform result in a
 * ScanResult. Batch results are converted and delivered on the calling thread. Each single result
 * is handed over in a coroutine on GlobalScope, so onScanResult runs off the calling thread, and
 * its order relative to other deliveries is not fixed.
 */
package allatro.src.bluetooth.le

import allatro.src.connection.bluetooth.interfaces.le.IScanCallback
import allatro.src.connection.bluetooth.interfaces.le.IScanResult
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScanCallback(private val scanCallback: IScanCallback): android.bluetooth.le.ScanCallback() {
    private fun getAndroidScanResult(result: IScanResult): android.bluetooth.le.ScanResult {
        return (result as ScanResult).androidScanResult
    }

    override fun onBatchScanResults(results: MutableList<android.bluetooth.le.ScanResult>) {
        val customResults = ArrayList<ScanResult>()
        results.forEach { scanResult ->
            customResults.add(ScanResult(scanResult))
        }
        scanCallback.onBatchScanResults(customResults)
    }

    override fun onScanResult(callbackType: Int, result: android.bluetooth.le.ScanResult) {
        GlobalScope.launch {
            scanCallback.onScanResult(callbackType, ScanResult(result))
        }
    }
}
