/*
 * Maps each argument of a product, in order, to its value from the decoded F1, F2 fields, falling
 * back to the argument's default when the field is absent.
 */
@file:JvmName("PModeProductReadParserKt")

package allatro.src.connection.parser

import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ValueRange

fun generateProductArguments(
    product: Product,
    valueMap: Map<String, String>
): List<Pair<String,String>> = product.arguments.map { argument ->
    val argumentName = argument.argument
    // Example: with F2=3A, F2 gives 0A and F2_H gives 30; with F5=7C, F5_2 gives C.
    var value = if (argument.argument == "F2") {
        valueMap[argument.argument]?.takeLast(1)?.let { "0$it" }
    } else if (argument.argument == "F2_H") {
        valueMap["F2"]?.take(1)?.let { "${it}0" }
    } else if (argument.argument matches """F[0-9]+_[12]""".toRegex()) {
        val argumentParts = argument.argument.trim().split("_")
        valueMap[argumentParts[0]]?.get(argumentParts[1].toInt() - 1)?.toString()
    } else {
        valueMap[argument.argument]
    }

    if (value == null) {
        value = argument.options.defaultValue
    } else if (argument.options is ValueRange) {
        // The hex value is multiplied by step and written back as lowercase hex of at least two
        // digits, so 05 with step 2 gives 0a; non-hex text throws.
        val calculatedValue = (argument.options as ValueRange).step * value.toInt(16)
        value = calculatedValue.toString(16).padStart(2, '0')
        if (value == null) {
            value = argument.options.defaultValue
        }
    }
    Pair(argumentName, value)
}
