/*
 * Maps seekbar position p to the value min + p*step and back again.
 */
package allatro.src.shared_model.product

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty

// Values are stored as hexadecimal strings; the print* functions render decimal text.
class ValueRange @JsonCreator constructor(
    @JsonProperty("min") val min: Int,
    @JsonProperty("max") val max: Int,
    @JsonProperty("defaultValue") defaultValue: String,
    @JsonProperty("step") val step: Int = 1
) : Value(defaultValue)
{

    constructor(option: ValueRange) : this(option.min, option.max, option.defaultValue, option.step)

    /**
     * With progress 3, step 5 and min 10, the value is 25, stored as "19".
     */
    fun fromSeekbarProgress(progress: Int): String = (progress * step + min).toString(16)

    /**
     * Unlike toSeekbarProgress, this does not subtract min.
     */
    fun getValueFromMaxProgress(value: String): Int = Integer.parseInt(value, 16) * step

    /**
     * Adds one before scaling, so value 0 with step 5 prints "5".
     */
    fun printProgress(value: Int): String = printStep(value + 1)

    fun printStep(value: Int): String  = (value * step).toString()

    fun printValue(value: String): String = valueToInt(value).toString()

   fun stepToString(value: Int): String = valueToString(value * step)

    /**
     * Integer division truncates values that fall between steps. For example, "1b" (27) with min
     * 10 and step 5 gives 3.
     */
    fun toSeekbarProgress(value: String): Int = (Integer.parseInt(value, 16) - min) / step

    fun valueToInt(value: String): Int = Integer.parseInt(value, 16)

    fun valueToString(value: Int): String = value.toString(16)

}
