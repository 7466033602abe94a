/*
 * Parses a settings reply into a code and hex data pair, then checks in applyResults that the code
 * matches the setting's storage key. Without a command the data starts at index 3, and a mismatch
 * throws. With a command the data starts at index 2, a missing check code ends parsing early, and
 * a mismatch only flags the command for cancelling.
 */
package allatro.src.connection.parser

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.common.Connection
import allatro.src.connection.errors.ParserException
import allatro.src.shared_model.settings.SettingElement

class PModeSettingsParser(
    private val setting: SettingElement,
    private val command: BleCommand<Pair<String, String>, Pair<String, String>>?
) : Parser<Pair<String, String>>(null) {
    val TAG = "BasicBluetoothGattCallbackImpl"
    override fun applyResults(result: Pair<String, String>) {
        // Case is ignored, so a code 4a matches a storage key 4A.
        if (!setting.storageKey.equals(result.first, ignoreCase = true)) {
            if (command != null) {
                command.isShouldCancel = true
            } else {
                throw (ParserException())
            }
        }
    }

    override fun preprocess(data: String) = super.preprocess(data).substring(HEADER_LENGTH)

    override fun parseResponse(response: String): Pair<String, String> {
        val code = response.substring(0, 2)
        val start = if (command != null) {
            // The code only has to contain the check code; if it does not, an empty pair is
            // returned instead of an exception.
            command.checkCode?.let {
                if (!code.contains(it)) {
                    Logger.error(
                        TAG,
                        "The Coffee machine doesn't ${Connection.frog?.coffeeMachine?.modelName} have this feature check for XML ERRORS"
                    )
                    return Pair("", "")
                }
            }
            2
        } else {
            3
        }
        val leftSideData = response.substring(start, response.length - 2)
        val checksum = response.substring(response.length - 2)
        if (!checksum.equals(ByteOperations.getChecksum("$code,$leftSideData"), true)) {
            // Fallback: a checksum over the data plus its checksum that comes to 00 also passes,
            // but the returned data then keeps the two checksum characters.
            if (ByteOperations.getChecksum("$code,${response.substring(start, response.length)}") == "00") {
                return Pair(code, response.substring(if (command == null) 3 else 2, response.length))
            }
            Logger.error(
                TAG,
                "Could not parse response ($response). Computed checksum: ${ByteOperations.getChecksum("$code,$leftSideData")}, actual checksum: $checksum"
            )
            throw ParserException()
        }
        return Pair(code, leftSideData)
    }

    override fun preprocess(data: ByteArray): String {
        // Trailing zero characters are cut, an odd length regains one 0 to keep whole bytes, then
        // the leading byte is dropped.
        var retour = super.preprocess(data).trimEnd('0')
        if (retour.length % 2 != 0) {
            retour += "0"
        }
        return if (retour.length >= 2) retour.substring(2) else retour
    }

}
