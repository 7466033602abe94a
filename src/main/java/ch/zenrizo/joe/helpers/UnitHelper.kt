/*
 * Converts water amounts between millilitres and ounces at 30 ml an ounce, rounding ounces down to
 * a half ounce, and turns amount changes into counts of 5 ml or half-ounce steps. Also formats
 * amounts for display and maps WaterUnit values to and from strings through CustomConverters.
 */
package ch.zenrizo.joe.helpers

import ch.zenrizo.joe.room.CustomConverters

import java.text.DecimalFormat

import allatro.src.shared_helpers.WaterUnit

object UnitHelper {

    private fun roundDownToHalf(value: Float): Float {
        // Truncation goes toward zero: 3.33 gives 3.0, and -3.33 gives -3.0.
        return (value * 2f).toInt() / 2f
    }

    fun convert(value: Float, from: WaterUnit, to: WaterUnit): Float {
        return when (from) {
            WaterUnit.ML -> if (from != to) roundDownToHalf(value / 30) else value
            WaterUnit.OZ -> if (from != to) value * 30f else value
        }
    }

    fun convertMlToOzJuraStyleDouble(ml: Double): Double {
        // Each half ounce is 15 ml, so 100 ml gives 6 half ounces, which is 3.0 oz, the same as
        // convert.
        val halfOunces = ((ml / 5) / 3).toInt()
        return (halfOunces) * .5
    }

    fun convertOZToMlJuraStyleDouble(oz: Double): Double {
        return (oz / 0.5) * 3 * 5
    }

    fun convertToDecimalFormat(amount: Int): String {
        // Always two decimals, so 5 gives "5.00".
        return df.format(amount.toLong())
    }

    fun fromUnit(value: WaterUnit?): String = CustomConverters().fromUnit(value ?: WaterUnit.ML)

    fun getDifferenceInSteps(oldML: Int, newML: Int, units: WaterUnit): Int {
        return when (units) {
            WaterUnit.OZ -> {
                (
                    (
                        convert(
                            newML.toFloat(),
                            WaterUnit.ML,
                            WaterUnit.OZ
                        ) - convert(oldML.toFloat(), WaterUnit.ML, WaterUnit.OZ)
                        ) * 2
                    )
                    .toInt()
            }
            WaterUnit.ML -> (newML - oldML) / 5
        }
    }

    fun getUnit(value: String?): WaterUnit = CustomConverters().toUnit(value ?: "00")

    fun toString(value: Float, units: WaterUnit): String = when (units) {
        WaterUnit.ML -> value.toInt().toString()
        WaterUnit.OZ -> value.toString()
    }

    private val df = DecimalFormat("0.00")
}
