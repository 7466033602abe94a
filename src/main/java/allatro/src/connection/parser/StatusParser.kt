package allatro.src.connection.parser

import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Status
import allatro.src.shared_model.CoffeeMachine

/**
 * Parser zum Verarbeiten von Statusmeldungen
 * @param coffeeMachine Maschine
 * @param applyStatus MIttel um die UI zu updaten
 */
class StatusParser(
    matcher: String?,
    private val coffeeMachine: CoffeeMachine,
    private val applyStatus:(Status) -> Unit
) : Parser<Status>(matcher) {

    /** @param result Statusmeldungsdaten
     * Maschinenstatus updaten
     */
    override fun applyResults(result: Status) {
        // The UI is updated before the machine status.
        applyStatus(result)
        coffeeMachine.updateStatus(result)
    }

    /** @param response Hex String mit Statusdaten
     * Erstellung eines gültigen Statuswertes aus den Daten
     */
    override fun parseResponse(response: String): Status {
        //nibbleString Padding
        val data = if (response.length % 2 == 1) "${response}0" else response
        // The padding makes the length even, e.g. "ABC" becomes "ABC0", so every byte has two hex
        // characters.
        return Status(ByteOperations.hexStringToByteArray(data), coffeeMachine.allAlerts, Connection.frog)
    }

    override fun preprocess(data: String): String {
        // Strips the header; shorter data throws.
        return super.preprocess(data).substring(HEADER_LENGTH)
    }


}
