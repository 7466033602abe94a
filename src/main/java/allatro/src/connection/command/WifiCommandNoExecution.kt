/*
 * Empty-string command at NO_EXECUTION priority whose toString gives the simple class name, else
 * the JVM name.
 */
package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

class WifiCommandNoExecution : WifiCommand<Boolean>(CommandPriority.NO_EXECUTION, "") {

    override fun toString(): String {
        return WifiCommandNoExecution::class.simpleName
                ?: WifiCommandNoExecution::class.java.name
    }

}
