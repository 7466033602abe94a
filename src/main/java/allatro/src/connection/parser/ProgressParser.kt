package allatro.src.connection.parser

import allatro.src.connection.common.Progress
import allatro.src.shared_model.CoffeeMachine

/**
 * Parser zum Verarbeiten von Brähnjobfortschritt
 * @param coffeeMachine Maschine
 * @param updateProgress Mittel zum Updaten der UI
 */
class ProgressParser(
    matcher: String?,
    private val coffeeMachine: CoffeeMachine,
    private val updateProgress: (Progress) -> Unit,
    private val isBLE: Boolean = false
) : Parser<Progress>(matcher) {

    /** @param result Fortschrittdaten
     * Maschinenfortschritt updaten
     */
    override fun applyResults(result: Progress) {
        // The UI callback runs before the machine state is updated.
        updateProgress(result)
        coffeeMachine.updateProgress(result)
    }

    /** @param response Hex String mit Fortschrittdaten
     * Erstellung eines gültigen Progesswertes aus den Daten
     */
    override fun parseResponse(response: String): Progress {
        // Over BLE, byte 14 (characters 28..30) equal to "01" marks the job finished. Otherwise
        // finished is always false.
        val finished = if (isBLE) {
            response.substring(28,30) == "01"
        } else {
            false
        }
        val resStr = if (isBLE) response.substring(0,28) + response.substring(30) else response
        return Progress(
            resStr,
            coffeeMachine.allStateArguments,
            coffeeMachine::getProductByCode,
            coffeeMachine::getProcessByCode,
            finished
        )
    }

    override fun preprocess(data: String): String {
        // Strips the header; data shorter than HEADER_LENGTH throws.
        return super.preprocess(data).substring(HEADER_LENGTH)
    }

}
