/*
 * A CLOSE-priority command with empty data, so its payload has no bytes.
 */
package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

class WifiCommandCloseConnection : WifiCommand<Unit>(CommandPriority.CLOSE, "")
{
}
