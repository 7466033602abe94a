/*
 * Exposes a scan record's manufacturer-specific data as byte arrays in a key-sorted map.
 */
package allatro.src.connection.bluetooth.interfaces.le

import java.util.SortedMap

interface IScanRecord {
    val manufacturerSpecificData: SortedMap<Int, ByteArray>
}
