/*
 * Sorts scanned devices by name and reports them to a ScanManager. A BlueFrog name is parsed from
 * the first manufacturer-data entry and reported only when valid. A bootloader name is reported
 * after a one-second pause. Names containing the third substring are also reported as BluFi.
 */
package allatro.src.connection.bluetooth

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.interfaces.le.IScanCallback
import allatro.src.connection.bluetooth.interfaces.le.IScanResult
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.common.Frog
import allatro.src.connection.common.ScanManager
import allatro.src.connection.errors.IllegalFrogException

internal class ScanCallbackBle(private val manager: ScanManager) : IScanCallback {
    companion object {
        private const val TAG = "ScanCallbackBle"
    }

    override fun onScanResult(callbackType: Int, result: IScanResult?) {
        val scanResult = result ?: return

        val device = scanResult.device ?: return

        var name = device.name

        // Any early return in this branch leaves onScanResult entirely, so such a device skips the
        // BluFi check below.
        if (name != null && Regex(".*BlueFrog.*").matches(name)) {
            val scanRecord = scanResult.scanRecord ?: run {
                Logger.debug(TAG, "FOUND INVALID FROG (record)")
                return
            }

            val manufacturerData = scanRecord.manufacturerSpecificData

            if (manufacturerData.size <= 0) {
                Logger.debug(TAG, "FOUND INVALID FROG (no key)")
                return
            }

            // The first entry's key goes into BlueFrog together with its payload.
            val key = manufacturerData.firstKey()
            val data = manufacturerData[key]
            if (data == null || data.isEmpty()) {
                Logger.debug(TAG, "FOUND INVALID FROG (data)")
                return
            }

            try {
                // The constructor may throw IllegalFrogException, which is logged and dropped like
                // an invalid frog.
                val frog: Frog = BlueFrog(data, key, device)

                if (!frog.isInvalid) {
                    Logger.debug(TAG, "FOUND FROG with ADVERTISE_DATA: ${ByteOperations.byteArrayToHexString(data)} -- ${frog.uniqueName} ($name)")
                    manager.foundMachine(frog)
                } else {
                    Logger.debug(TAG, "FOUND INVALID FROG")
                }
            } catch (ife: IllegalFrogException) {
                Logger.debug(TAG, "Illegal frog found: " + ife.message)
            }

        } else if (name != null && Regex("BL_TT214\$").matches(name)) {
            // Reached only when the name is exactly BL_TT214, since Regex.matches needs the whole
            // string to match.
            Logger.logAdvanced(TAG, "FROG_FOUND_FOR_UPDATE")

            try {
                // Blocks the callback thread for one second; an interrupt only ends the pause
                // early.
                Thread.sleep(1000)
            } catch (ignored: InterruptedException) {

            }

            manager.foundBootloader(device)
        }

        // This is a separate if, so a valid BlueFrog name can be reported here too.
        if (name != null && name.contains("Jura_")) {
            manager.foundBluFi(device)
            Logger.debug(TAG, "BLUFI_FROG_FOUND")
        }
    }

    override fun onScanFailed(errorCode: Int) {}
    override fun onBatchScanResults(results: List<IScanResult>) {}
}
