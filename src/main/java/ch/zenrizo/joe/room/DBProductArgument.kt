/*
 * Room entity holding one named argument value for a product. Rows cascade-delete with their
 * DBProduct parent, and equality ignores the generated uid.
 */
package ch.zenrizo.joe.room

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on productId and argument allows at most one value per argument for each
 * product.
 */
@Entity(
    tableName = "ProductArgument"
    , indices = [Index(value = ["productId", "argument"], unique = true)]
    , foreignKeys = [
        ForeignKey(entity = DBProduct::class, onDelete = ForeignKey.CASCADE, parentColumns = ["uid"], childColumns = ["productId"])
    ]
)
data class DBProductArgument(val productId : Int, val argument : String, val value : String, @PrimaryKey(true) var uid : Int = 0) {

    // The generated uid is not part of the equality
    override fun equals(other: Any?): Boolean {
        return if (other is DBProductArgument) {
            productId == other.productId && argument == other.argument && value == other.value
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Mixes the same three fields that equals checks, so rows that differ only in uid hash
        // alike.
        return (productId * 31 + argument.hashCode()) * 31 + value.hashCode()
    }

    override fun toString(): String {
        val entries = listOf("productId" to productId, "argument" to argument, "value" to value)
            .map { "${it.first} = ${it.second}" }
        return "${DBProductArgument::class.java.canonicalName}$entries"
    }
}
