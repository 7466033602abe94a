/*
 * A named, positioned setting that holds a Value. It is covariant in T, so a Setting<ValueRange>
 * can be used as a Setting<Value>.
 */
package allatro.src.shared_model.product

open class Setting<out T : Value>(val name: String, val textKey: String, val pArgument: String, val positionUI: Int, val value: T)
