/*
 * Parses the reply to a slot product read. After the checksum is verified, the first data byte is
 * set aside, the rest is keyed F1, F2 and so on, and F1 selects the product from xmlProducts. The
 * result bundles the product's argument pairs, the product itself and the full data part including
 * that first byte. Unsupported requests (code C2) and unknown product codes both give null.
 */
package allatro.src.connection.parser

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.errors.ParserException
import allatro.src.shared_model.product.Product

class PModeSlotProductReadParser(
    matcher: String?,
    private val xmlProducts: Map<String, Product>,
    private val isWifi: Boolean
) : Parser<Triple<List<Pair<String, String>>, Product, String>?>(matcher) {

    override fun applyResults(result: Triple<List<Pair<String, String>>, Product, String>?) {
    }

    override fun preprocess(data: String) = super.preprocess(data).substring(HEADER_LENGTH)

    override fun parseResponse(response: String): Triple<List<Pair<String, String>>, Product, String>? {
        val code = response.substring(0, 2)
        if (code == "C2") {
            Logger.error(TAG, "Product code, slot, or function is not supported by machine")
            return null
        }

        // Same layout as the product read: the code, then data from index 3 over Wi-Fi or index 2
        // otherwise, then two checksum characters.
        val leftSideData = response.substring(if (isWifi) 3 else 2, response.length - 2)
        val checksum = response.substring(response.length - 2)
        if (!checkChecksum("$code,$leftSideData", checksum)) {
            Logger.error(TAG, "Could not parse response ($response). Checksum not correct")
            throw ParserException()
        }
        // Example: data 0312AB gives F1=12 and F2=AB once 03 is skipped.
        val leftSideDataProduct = leftSideData.substring(2)
        val valueMap = leftSideDataProduct.chunked(2).mapIndexed { index, value -> "F${index + 1}" to value }.toMap()

        val product = valueMap[ARGUMENT_PRODUCT_CODE]?.let { xmlProducts[it] }
        if (product != null) {
            return Triple(generateProductArguments(product, valueMap), product, leftSideData)
        }
        return null
    }

    override fun preprocess(data: ByteArray): String = trimZerosBLE(super.preprocess(data))

    override fun checkResult(data: ByteArray): Boolean {
        val code = preprocess(data).substring(0, 2)
        return code == PMODE_SLOT_PRODUCT_READ_CODE
    }

    companion object {
        private const val TAG = "PModeSlotProductReadParser"
        private const val PMODE_SLOT_PRODUCT_READ_CODE = "42"
        private const val ARGUMENT_PRODUCT_CODE = "F1"
    }
}
