package allatro.src.connection.command

import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.wifi.CommandPriority

/**
 * During progress change in parameter - therefore during coffee is making
 */
class WifiCommandProgressParameterChangeDuringIntake(steps : Byte) : WifiCommand<Unit>(
    CommandPriority.COMMAND,
    "@TD:${ByteOperations.byteToHexString(steps)}"
)
