/*
 * Holds one integer statistic with its key and optional display metadata, and formats it as a
 * plain number or a capped percentage.
 */
package allatro.src.connection.bluetooth.model

import allatro.src.shared_model.ProcessType
import allatro.src.shared_model.product.Product

class StatisticValue {
    val value : Int
    val key : String
    val pieGroup : Product.ProductGroup?
    val productCode : String?
    val type : ProcessType?

    val isClickable : Boolean?
    var posCSV : Int = 0

    val isPercent : Boolean

    val posCsv: Int

    constructor(value: Int, key: String, isPercent: Boolean = false, type: ProcessType? = null, pieGroup : Product.ProductGroup? = null, isClickable : Boolean ? = true, productCode : String?= null, posCsv : Int = 0) {
        this.value = value
        this.key = key
        this.isPercent = isPercent
        this.type = type
        this.pieGroup = pieGroup
        this.isClickable = isClickable
        this.productCode = productCode
        this.posCsv = posCsv
    }

    /**
     * Equality compares only value, so entries with different keys or types but the same number
     * are equal; hashCode returns value to match.
     */
    override fun equals(other: Any?) = if (other is StatisticValue) value == other.value else false

    override fun hashCode() = value

    /**
     * Percent values are capped only for display: a value of 130 shows as "100%" while value
     * itself stays 130.
     */
    val valueString : String
        get() = if(!isPercent) value.toString() else Math.min(value,100).toString() + "%"
}
