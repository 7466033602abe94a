package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_helpers.toHexString2

/**
 * Wifi command progress parameter change
 *
 * @property step
 */
class WifiCommandProgressParameterChange(val step : Int) : WifiCommand<Unit>(
    CommandPriority.COMMAND,
    "@TD:${step.toHexString2()}"
)
