/*
 * Mutable holder for a bootloader name and version, both null until assigned.
 */
package allatro.src.connection.bluetooth.model.Update

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class Bootloader {
    var name: String? = null
    var version: String? = null
}
