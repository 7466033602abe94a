/*
 * Describes one update package: hardware and software identifiers, bootloader, firmware and a flag
 * marking it current.
 */
package allatro.src.connection.bluetooth.model.Update

class Package {
    var hardware: String? = null
    var software: String? = null
    var bootloader: Bootloader? = null
    var firmware: Firmware? = null
    var isCurrent = false
}
