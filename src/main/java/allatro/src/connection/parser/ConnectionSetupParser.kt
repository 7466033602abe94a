/*
 * Interprets the coffee machine's connection setup replies and acts on them. parseResponse maps a
 * reply string to a ConnectionSetupState, plus a hash when the reply carries one, and throws
 * ParserException for anything it does not recognise. applyResults then clears the stored pin or
 * hash for uniqueName and closes the connection on failure, stores the hash on success, and emits
 * the state on the shared flow.
 */
package allatro.src.connection.parser

import allatro.src.connection.common.SecurityManager
import allatro.src.connection.errors.ParserException
import allatro.src.shared_model.ConnectionSetupState
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Parser to interpret the results of connection setup. Also handles the actual connection setup process
 */
class ConnectionSetupParser(
    matcher: String?,
    private val uniqueName: String,
    private val connectionSetupStateSharedFlow: MutableSharedFlow<ConnectionSetupState>,
    private val connectionCloseLambda: () -> Unit,
) : Parser<ConnectionParserResult>(matcher) {
    override fun applyResults(result: ConnectionParserResult) {
        when (result.code) {
            ConnectionSetupState.WRONG_PIN -> {
                SecurityManager.store(uniqueName, pin = "")
                connectionCloseLambda()
            }
            ConnectionSetupState.WRONG_HASH -> {
                SecurityManager.store(uniqueName, hash = "")
                connectionCloseLambda()
            }
            ConnectionSetupState.ABORTED -> {
                SecurityManager.store(uniqueName, hash = "")
                connectionCloseLambda()
            }
            ConnectionSetupState.CORRECT -> {
                SecurityManager.store(uniqueName, result.hash)
            }
            else -> {}
        }
        // Runs for every state, after any store or close; tryEmit does not suspend, and the value
        // is dropped if the flow cannot take it.
        connectionSetupStateSharedFlow.tryEmit(result.code)
    }

    override fun parseResponse(response: String): ConnectionParserResult {
        return when {
            response.matches("@hp5(:00)?".toRegex()) -> {
                ConnectionParserResult(ConnectionSetupState.WRONG_PIN)
            }
            response.matches("@hp5:01".toRegex()) -> {
                ConnectionParserResult(ConnectionSetupState.WRONG_HASH)
            }
            response.matches("@hp5:02".toRegex()) -> {
                ConnectionParserResult(ConnectionSetupState.ABORTED)
            }
            response.matches("@hp4".toRegex()) -> {
                ConnectionParserResult(ConnectionSetupState.CORRECT)
            }
            response.matches("@hp4:.*".toRegex()) -> {
                // substring(5) drops the "@hp4:" prefix, so "@hp4:AB12" yields hash "AB12"; a bare
                // "@hp4" matches above and stores a null hash.
                ConnectionParserResult(ConnectionSetupState.CORRECT, response.substring(5))
            }
            else -> throw ParserException()
        }
    }
}
