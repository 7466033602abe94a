/*
 * Room entity recording the allowed min and max of one product argument for a given machine and
 * serial number. Rows cascade-delete with their DBCoffeeMachine, and equality and hashing cover
 * every field except the generated uid.
 */
package ch.zenrizo.joe.room

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import allatro.src.shared_model.product.ValueRange

/**
 * Only one row may exist for each combination of machine, serial number, product code and
 * argument, and a second row with the same combination breaks the unique index.
 */
@Entity(
    tableName = "ProductArgumentLimits"
    , indices = [Index(value = ["machineId", "serialNumber", "productCode", "argument"], unique = true)]
    , foreignKeys = [
        ForeignKey(entity = DBCoffeeMachine::class, onDelete = ForeignKey.CASCADE, parentColumns = arrayOf("machineId"), childColumns = arrayOf("machineId"))
    ]
)
class DBProductArgumentLimits(val machineId : String,
                              val serialNumber : Int,
                              val productCode : String,
                              val argument : String, val min : Int, val max : Int,
                              @PrimaryKey(true) var uid : Int = 0) {

    // Unpacks an argument name paired with a ValueRange. For example, "x" to a range of min 1 and
    // max 5 stores argument x, min 1 and max 5, and uid stays 0 so Room generates it.
    constructor(machineId : String,
                serialNumber : Int,
                productCode : String,
                argument: Pair<String, ValueRange>) : this(machineId, serialNumber, productCode, argument.first, argument.second.min, argument.second.max)

    // The generated uid is not part of the equality
    override fun equals(other: Any?): Boolean {
        return if (other is DBProductArgumentLimits) {
            machineId == other.machineId && productCode == other.productCode && argument == other.argument &&
                    min == other.min && max == other.max && serialNumber == other.serialNumber
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Combines all six fields that equals compares, using the 31 multiplier, so rows that are
        // equal share a hash code.
        return ((((machineId.hashCode() * 31 + argument.hashCode()) * 31 + min.hashCode()) * 31 +
                max.hashCode()) * 31 + productCode.hashCode()) * 31 + serialNumber
    }

    override fun toString(): String {
        val entries = listOf("machineId" to machineId, "serialNumber" to serialNumber, "argument" to argument,
            "min" to min, "max" to max)
            .map { "${it.first} = ${it.second}" }
        return "${DBProductArgumentLimits::class.java.canonicalName}$entries"
    }
}
