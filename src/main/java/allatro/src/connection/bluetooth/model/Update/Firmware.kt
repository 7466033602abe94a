/*
 * Stores a firmware name and version string, and splits the version into major and minor numbers
 * each time it is set.
 */
package allatro.src.connection.bluetooth.model.Update

import java.util.Locale

class Firmware {
    var name: String? = null
    var version: String? = null
        set(value) {
            var version = value
            if (version != null) {
                version = version.lowercase(Locale.getDefault())
                // Every "v" and "f" is removed, not just a prefix, so "V1.2f" becomes "1.2",
                // giving major 1 and minor 2.
                val main = version
                    .replace("v", "")
                    .replace("f", "")
                val splitStr = main.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                if(splitStr.size >= 2) {
                    try {
                        // Major goes into a local first, so a non-numeric part leaves both numbers
                        // unchanged.
                        val major = splitStr[0].toInt()
                        minorVersion = splitStr[1].toInt()
                        majorVersion = major
                    } catch (e: Exception) {
                        // non-numeric parts leave the version numbers unchanged
                    }
                }
            }
            // The lowercased form is stored, not the string as passed in.
            field = version
        }
    /**
     * Stays -1 until a version with at least two numeric parts is set.
     */
    var majorVersion = -1
    var minorVersion = -1
}
