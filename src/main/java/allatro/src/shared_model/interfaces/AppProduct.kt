/*
 * Describes a product that wraps a Product and reads, sets and serializes argument values by code.
 * It can also be reset.
 */
package allatro.src.shared_model.interfaces

import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductStartData

interface AppProduct {

    val xmlProduct: Product

    fun getValue(argument: String): String?

    fun setValue(argument: String?, value: String)

    fun argumentsToString(): String

    fun argumentsToStringPreparation(productStartData: ProductStartData? = null): String

    fun reset()

    companion object {
        // Turns a code into a zero-based index and a sub-index. "F4" gives (3, 2), so plain codes
        // use sub-index 2, while "F14_1" gives (13, 1). Lowercase codes and "F2_H" give null.
        fun getStartIndexFromArgument(argument: String): Pair<Int, Int>? {
            var ret: Pair<Int, Int>? = null

            if (argument matches Regex("F[0-9]+")) {
                val argInx: Int = argument.substring(1).toInt(10) - 1
                ret = Pair(argInx, 2)
            } else if (argument matches Regex("F[0-9]+_[12]")) {
                val parts = argument.substring(1).split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val argInx: Int = parts[0].toInt(10) - 1
                val subArgInx: Int = parts[1].toInt(10)
                ret = Pair(argInx, subArgInx)
            }

            return ret
        }
    }
}
