/*
 * Sends the PIN in an @HW:01 command and waits for the @hw:01 echo; the parser treats any matching
 * reply as success and does nothing with the result.
 */
package allatro.src.connection.command

import allatro.src.connection.parser.Parser
import allatro.src.connection.wifi.CommandPriority

/**
 * Sets PIN for TCP connection.
 *
 */
class WifiCommandSetPinCode(pin: String): WifiCommand<Boolean>(
    CommandPriority.COMMAND,
    "@HW:01,$pin") {

    init {
        setResponseMatcher("@hw:01")
        parser = (object: Parser<Boolean>(){
            override fun parseResponse(response: String): Boolean {
                return true
            }

            override fun applyResults(result: Boolean) {
                //Nothing
            }

        })
    }
}
