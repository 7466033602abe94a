/*
 * Mutable record of a version, group and date that is either empty or filled at construction.
 */
package allatro.src.shared_model

import androidx.compose.runtime.internal.StabilityInferred
import java.util.Date

@StabilityInferred(parameters = 0)
class XmlInfo {
    constructor()
    /**
     * Sets all three fields, while the no-argument constructor leaves each of them null.
     */
    constructor(version: String, group: String, date: Date) {
        this.version = version
        this.group = group
        this.date = date
    }

    var version: String? = null
    var group: String? = null
    var date: Date? = null
}
