/*
 * Maps product cell sizes to their cell counts and parses a size from its constant name.
 */
package allatro.src.shared_model.enums

enum class ProductCellSize(val value: Int) {
    NO_PRODUCT(0),
    ONE_CELL(1),
    TWO_CELLS(2),
    FOUR_CELLS(4),
    EIGHT_CELLS(8);

    companion object {
        /**
         * Matches the exact constant name, such as "TWO_CELLS", not the number. Null or unknown
         * input, such as "2", gives NO_PRODUCT instead of throwing.
         */
        fun fromString(value: String?): ProductCellSize {
            return try {
                value?.let { ProductCellSize.valueOf(it) } ?: NO_PRODUCT
            } catch (e: IllegalArgumentException) {
                NO_PRODUCT
            }
        }
    }

    val default: ProductCellSize
        get() = ProductCellSize.NO_PRODUCT
}
