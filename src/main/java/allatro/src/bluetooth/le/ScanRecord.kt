/*
 * Exposes a scan record's manufacturer-specific data as a map sorted by manufacturer ID.
 */
package allatro.src.bluetooth.le

import java.util.SortedMap
import java.util.TreeMap
import allatro.src.connection.bluetooth.interfaces.le.IScanRecord

class ScanRecord(val androidScanRecord: android.bluetooth.le.ScanRecord): IScanRecord {

    /**
     * Each read copies the SparseArray into a fresh TreeMap, so callers may change the map freely.
     * The byte arrays are put in as returned and are not copied here.
     */
    override val manufacturerSpecificData: SortedMap<Int, ByteArray> get() {
        val manufacturerSpecificData = androidScanRecord.manufacturerSpecificData
        val customManufacturerSpecificData = TreeMap<Int, ByteArray>()

        for (i in 0 until manufacturerSpecificData.size()) {
            val key = manufacturerSpecificData.keyAt(i)
            val value = manufacturerSpecificData.valueAt(i)

            customManufacturerSpecificData[key] = value
        }

        return customManufacturerSpecificData
    }
}
