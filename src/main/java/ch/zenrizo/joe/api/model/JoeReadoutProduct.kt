/*
 * Turns an app product into the per-product entry of a readout by copying its code, name,
 * arguments and preselections.
 */
package ch.zenrizo.joe.api.model

import ch.zenrizo.joe.model.product.AppProduct

data class JoeReadoutProduct(
    val id: String,
    val customName: String?,
    val parameters: List<ReadOutProductParameter>,
    val preselections: List<String>,
) {
    /**
     * An empty custom name becomes null, and every argument except the one keyed "F0" becomes a
     * parameter, in the map's iteration order.
     */
    constructor(appProduct: AppProduct) : this(
        id = appProduct.dbProduct.productCode,
        customName = appProduct.dbProduct.customName?.takeIf { it.isNotEmpty() },
        parameters = appProduct.arguments.entries.mapNotNull { (key, value) ->
            if (key != "F0") ReadOutProductParameter(value) else null
        },
        preselections = ReadoutPreselect.listFromAppProduct(appProduct),
    )
}
