package allatro.src.connection.parser

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.errors.ParserException
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.Value
import allatro.src.shared_model.product.ValueRange

/**
 * Parser to Interpret responses to limit loads from [allatro.src.connection.commands.LimitLoadCommand]
 * @param product product of the [allatro.src.connection.commands.LimitLoadCommand] to verify the
 *  answer is correct
 * @param isWifi has to be set to true, when using wifi in comparison to using ble
 */
class LimitLoadParser(
    matcher: String?,
    private val product: Product,
    private val isWifi: Boolean,
) :
    Parser<List<Pair<String, Value>>?>(matcher) {
    override fun applyResults(result: List<Pair<String, Value>>?) {
        // No function for this command
    }

    /**
     * Removes the header after base preprocessing so the response code sits at index 0.
     */
    override fun preprocess(data: String): String {
        return super.preprocess(data).substring(HEADER_LENGTH)
    }

    override fun parseResponse(response: String): List<Pair<String, Value>>? {
        val responseCode = response.substring(0, 2)
        /*
         * Check if product limit commands are supported by the CM
         */
        if (responseCode == "C1") {
            // Code "C1" means no product programming; null is returned rather than thrown, so
            // callers must handle it.
            Logger.error(TAG, "Machine does not support Product Programming")
            return null
        }
        // Both forms drop the code and the trailing two-character checksum; Wi-Fi skips one more
        // character after the code.
        val parsedData: String = if (isWifi) {
            response.substring(3, response.length - 2)
        } else {
            response.substring(2, response.length - 2)
        }
        // respondingCode + (Max min settings of all Product args)
        val data: String = "$responseCode,$parsedData"
        val checkSum = response.substring(response.length - 2)

        // The checksum is checked against code, a comma and the payload, not the raw response
        // text.
        if (!checkChecksum(data, checkSum)) {
            Logger.error(
                TAG,
                "Could not parse response ($response). Checksum not correct",
            )
            throw ParserException()
        }
        // Rejects a reply for another product: the payload must start with the requested product's
        // code.
        val productCodeResult = parsedData.substring(0, 2)
        if (productCodeResult != product.code) {
            Logger.error(TAG, "Product code does not match the code of the response")
            throw ParserException()
        }
        val tags = listOf("F4", "F5", "F6", "F10", "F11")

        // Five tags take four hex characters each, split in two: "0A14" becomes ("0A", "14") for
        // F4, covering payload indices 2 to 22.
        val minMaxSettings = tags
            .zip(
                parsedData
                    .substring(
                        2,
                        2 + (tags.size * 4),
                    ) // Get Args hex values Saves just needed info from parsedData
                    .chunked(4) // Gather into max min pairs
                    .map { currentMinMaxSetting -> currentMinMaxSetting.substring(0, 2) to currentMinMaxSetting.substring(2, 4) }, // Splits four symbols into two 2 | 2 as Pair<String, String>
            ) // Binds tags to settings
            .filter { (value, _) ->
                value in product.arguments.map { m -> m.argument }
            } // From CM delivered Args to our supported args Compatibility check
            .filter { (_, minMaxSetting) ->
                minMaxSetting.first != "FF" && minMaxSetting.second != "FF"
            } // Value 0xFF does not care for program limits

        return minMaxSettings
            .mapNotNull { (value, maxMinSetting) ->
                val options = product.arguments.find { argument -> argument.argument == value }?.options
                // Only range arguments are scaled by their step, others are skipped
                if (options is ValueRange) {
                    // Hex counts are scaled by the step: "0A" with step 5 gives 10 * 5 = 50.
                    value to ValueRange(
                        maxMinSetting.first.toInt(16) * options.step,
                        maxMinSetting.second.toInt(16) * options.step,
                        options.defaultValue,
                        options.step,
                    )
                } else {
                    null
                }
            }
    }

    override fun preprocess(data: ByteArray): String {
        return trimZerosBLE(super.preprocess(data))
    }

    override fun checkResult(data: ByteArray): Boolean {
        // Only the first two characters are compared with "60"; the rest is checked in
        // parseResponse.
        return preprocess(data).substring(0, 2) == LIMIT_LOAD_CODE
    }

    companion object {
        private const val TAG = "LimitLoadParser"
        private const val LIMIT_LOAD_CODE = "60"
    }
}
