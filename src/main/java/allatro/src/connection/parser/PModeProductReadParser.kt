/*
 * Parses the reply to a product read command into the product's argument name/value pairs. The
 * reply loses its line ending and four-character header. parseResponse then splits off a
 * two-character code and a two-character checksum and verifies the checksum. It keys the data
 * bytes as F1, F2 and so on and passes them to generateProductArguments.
 */
package allatro.src.connection.parser

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.errors.ParserException
import allatro.src.shared_model.product.Product

class PModeProductReadParser(matcher: String?, private val product: Product, private val isWifi: Boolean) :
    Parser<List<Pair<String, String>>?>(matcher) {

    override fun applyResults(result: List<Pair<String, String>>?) {
    }

    override fun preprocess(data: String) = super.preprocess(data).substring(HEADER_LENGTH)

    override fun parseResponse(response: String): List<Pair<String, String>>? {
        val code = response.substring(0, 2)
        // C1 yields null rather than an exception, so callers must handle a null list.
        if (code == "C1") {
            Logger.error(TAG, "Machine does not support Product Programming")
            return null
        }

        // Over Wi-Fi the data starts one character later; the last two characters are the
        // checksum.
        val leftSideData = response.substring(if (isWifi) 3 else 2, response.length - 2)
        val checksum = response.substring(response.length - 2)
        if (!checkChecksum("$code,$leftSideData", checksum)) {
            Logger.error(TAG, "Could not parse response ($response). Checksum not correct")
            throw ParserException()
        }

        // Example: data 0A1B2C becomes F1=0A, F2=1B, F3=2C.
        val valueMap = leftSideData.chunked(2).mapIndexed { index, value -> "F${index + 1}" to value }.toMap()
        // F1 must echo the requested product's code, otherwise parsing fails.
        if (valueMap[ARGUMENT_PRODUCT_CODE] != product.code) {
            Logger.error(TAG, "Product code does not match the code of the response")
            throw ParserException()
        }

        return generateProductArguments(product,valueMap)
    }

    override fun preprocess(data: ByteArray): String = trimZerosBLE(super.preprocess(data))

    override fun checkResult(data: ByteArray): Boolean {
        val code = preprocess(data).substring(0, 2)
        return code == PMODE_PRODUCT_READ_CODE
    }

    companion object {
        private const val TAG = "PModeProductReadParser"
        private const val PMODE_PRODUCT_READ_CODE = "41"
        private const val ARGUMENT_PRODUCT_CODE = "F1"
    }
}
