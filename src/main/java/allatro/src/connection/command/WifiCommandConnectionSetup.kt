/*
 * Builds the @HP setup command from a pin, the device name in hex and a hash. Pin and hash default
 * to what SecurityManager returns for uniqueName. The command allows one try and a 40-second
 * timeout. Its reply goes to a ConnectionSetupParser that also gets the state flow and the close
 * callback.
 */
package allatro.src.connection.command

import allatro.src.connection.common.SecurityManager
import allatro.src.connection.parser.ConnectionParserResult
import allatro.src.connection.parser.ConnectionSetupParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_helpers.toHexString
import allatro.src.shared_model.ConnectionSetupState
import kotlinx.coroutines.flow.MutableSharedFlow

class WifiCommandConnectionSetup(uniqueName: String,
                                 connectionSetupStateSharedFlow: MutableSharedFlow<ConnectionSetupState>,
                                 pin: String = SecurityManager.getPin(uniqueName),
                                 hash: String = SecurityManager.getHash(uniqueName),
                                 connectionCloseLambda: () -> Unit) :
        WifiCommand<ConnectionParserResult>(
            CommandPriority.CONNECTION_SETUP,
            "@HP:$pin," +
                    "${SecurityManager.deviceName.toHexString()}," +
                    hash,
            1,
            40
        ) {
    init {
        // Accepts @hp4 or @hp5, optionally followed by a colon and any text, such as "@hp5:abc".
        setResponseMatcher("((@hp4)|(@hp5))(:.*)?")
        // Must come after setResponseMatcher, so that responseMatcher() hands the parser the
        // CRLF-terminated pattern rather than null.
        parser = ConnectionSetupParser(
            responseMatcher(),
            uniqueName,
            connectionSetupStateSharedFlow,
            connectionCloseLambda
            )
    }
}
