/*
 * Holds one alert's texts, optional links and buttons, and its type, and turns the disabled string
 * into a read-only list of two-character product codes.
 */
package allatro.src.shared_model

import allatro.src.shared_model.product.Product

class Alert
    (
        val bit: Int, val name: String, val title: String, val message: String,
        val shopButton: String?, val shopURL: String?, val picture: String?,
        val processButton: String?, val cancelButton: String?,
        val type: AlertType?, val blocked: Product.ProductGroup?, val process: ProcessType?, disabled: String?,
        var shouldShrink: Boolean
    ) {
        private val blockedProductList = ArrayList<String>()  // all articles blocked by the alert
        // Points at the same backing list, so codes added in init show here while callers get only
        // read access.
        val blockedProducts: List<String> = blockedProductList
            get() = field

        init {
            // generate the blockedProduct list from two-character codes
            if (disabled != null) {
                var i = 0
                // Takes two characters per step, e.g. "A1B2" yields A1 and B2; it assumes an even
                // length, since an odd one makes the last substring throw.
                while (i < disabled.length) {
                    blockedProductList.add(disabled.substring(i, i + 2))
                    i += 2
                }
            }
        }

        enum class AlertType
        {
            block, info, ip, all
        }
    }
