package allatro.src.connection.parser

import allatro.src.shared_model.ConnectionSetupState

/**
 * Class to compact the result of the [ConnectionSetupParser]
 */
data class ConnectionParserResult(val code: ConnectionSetupState, val hash: String? = null)
