/*
 * Declares what every product argument exposes: its code and value, a byte form, display text, a
 * picture progress range and whether it is disabled.
 */
package allatro.src.shared_model.base

interface BaseArgument {
    var value: String
    var argument: String
    fun valueToByte(): Byte
    var progressAdjust: String
    var disabled: Boolean
    var currentValue: String

    val pictureProgressFrom: Int

    val pictureProgressTo: Int
    var text: String
    fun isWaterArg(): Boolean
}
