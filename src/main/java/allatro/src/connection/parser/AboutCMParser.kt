package allatro.src.connection.parser

import allatro.src.connection.bluetooth.own.ByteOperations

/**
 * Parses AboutCM Packets
 * AboutCM Packets include information about coffee Machine features and additional information
 * @param matcher matching regex, which matches the resulting packets and invokes the [Parser] to parse
 * @param applyToFrogLambda lambda to call with the raw [ByteArray] when Packet got parsed
 */
class AboutCMParser(matcher: String?, private val applyToFrogLambda: (value: ByteArray) -> Unit) :
    Parser<ByteArray>(matcher) {

    override fun applyResults(result: ByteArray) {
        applyToFrogLambda(result)
    }

    override fun parseResponse(response: String): ByteArray {
        return ByteOperations.hexStringToByteArray(response)
    }

    /**
     * Raw bytes are handled as hex text in between; parseResponse converts it back, so
     * applyToFrogLambda receives bytes rather than a string.
     */
    override fun preprocess(data: ByteArray): String {
        return ByteOperations.byteArrayToHexString(data)
    }
}
