/*
 * Immutable holder of a named count tied to one product group.
 */
package allatro.src.connection.bluetooth.model

import allatro.src.shared_model.product.Product

class GroupStatisticValue(val name: String, val count: Int, val type: Product.ProductGroup)
