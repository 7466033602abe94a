package allatro.src.connection.parser

import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.bluetooth.own.ByteOperations

/**
 * Parser zum Verarbeiten von vollen Buffern beim Statistikenlesen
 * @param command Befehl zum Auslesen der Statistiken
 * @param parseCheckData Hex String der Statistikalertnummer
 * @param lambda wird mit dem Ergebnis des Statistikenlesens aufgerufen
 */
class StatisticsReadStatus(
    private val command: BleCommand<*, Boolean>,
    private val parseCheckData: String?,
    private val lambda: (Boolean) -> Unit
) : Parser<Boolean>(null) {


    /** @param result Ergebnis von parseResponse
     * Command wird abgebrochen, wenn result true ist
     */
    override fun applyResults(result: Boolean) {
        // True cancels the command but reports true only once run reaches max_retries. False is
        // reported at once.
        if (result) {
            command.isShouldCancel = true
            if (command.run.toInt() == command.max_retries) {
                lambda(true)
            }
        } else {
            lambda(false)
        }
    }

    /** @param response ungeparste Daten
     * @return true, wenn keine Statistikstatusnachricht reingekommen ist
     */
    override fun parseResponse(response: String): Boolean {
        // A null parseCheckData is interpolated as "null", so the prefix becomes "0Enull".
        return !response.startsWith("0E${parseCheckData}")
    }

    override fun preprocess(data: ByteArray): String {
        return ByteOperations.byteArrayToHexString(data)
    }
}
