/*
 * Maps product arguments to seek bar positions and back, and writes the chosen value into a
 * TextView. Non-water ranges count (value - min) / step positions, and item lists use the item
 * index. Water ranges arrive in millilitres: they count step-sized positions when both units
 * match, or 15 ml (half-ounce) positions otherwise, after each end is rounded down to a half ounce
 * by UnitHelper.convert. The step helpers turn a change between two values into a count of
 * positions.
 */
package ch.zenrizo.joe.helpers

import android.widget.TextView

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.Value
import allatro.src.shared_model.product.ValueItems
import allatro.src.shared_model.product.ValueRange

object SeekBarHelper {

    /**
     * Gives the last slider position, so the bar spans 0 to this value. Integer division drops a
     * partial step: min 0, max 10 and step 3 give 3.
     */
    fun calculateMaxSliderPositions(
        argument: ProductArgument,
        currentUnits: WaterUnit,
        targetUnits: WaterUnit = WaterUnit.ML
    ): Int =
        when (val options = argument.options) {
            is ValueRange -> {
                if (argument.isWaterArg()) {
                    // Across units the step is not used: min 30 and max 240 round to 1.0 and 8.0
                    // oz, back to 30 and 240 ml, and (240 - 30) / 15 gives 14 positions.
                    getMaxProgress(options.min, options.max, options.step, currentUnits, targetUnits)
                } else {
                    (options.max - options.min) / options.step
                }
            }
            is ValueItems -> {
                // The last index, so an empty list gives -1.
                options.items.size() - 1
            }
            else -> {
                throw IllegalArgumentException("not implemented yet")
            }
        }

    // we always receive ML values, so progress should always be a difference between ML values
    fun getMaxProgress(minML: Int, maxML: Int, step: Int, currentUnits: WaterUnit, targetUnits: WaterUnit) =
        if (currentUnits == targetUnits) {
            (maxML - minML) / step
        } else {
            (
                UnitHelper.convert(
                    UnitHelper.convert(
                        maxML.toFloat(),
                        WaterUnit.ML,
                        WaterUnit.OZ
                    ),
                    WaterUnit.OZ,
                    WaterUnit.ML
                ).toInt() -
                    (
                        UnitHelper.convert(
                            UnitHelper.convert(
                                minML.toFloat(),
                                WaterUnit.ML,
                                WaterUnit.OZ
                            ),
                            WaterUnit.OZ,
                            WaterUnit.ML
                        ).toInt()
                        )
                ) / 15
        }

    // minML, min value in ML, valueML also in ML
    fun getProgressFromValue(
        valueML: Int,
        min: Int,
        step: Int,
        appUnits: WaterUnit,
        machineUnits: WaterUnit,
    ) = getMaxProgress(min, valueML, step, appUnits, machineUnits)

    /**
     * Current position for a value string, using the same formulas as calculateMaxSliderPositions;
     * other option types sit at 0.
     */
    fun getProgressFromValueAndArgument(
        value: String,
        argument: ProductArgument,
        appUnits: WaterUnit,
        machineUnits: WaterUnit = WaterUnit.ML
    ): Int = when (val options = argument.options) {
        is ValueItems -> {
            options.items.getIndexOfValue(value)
        }
        is ValueRange -> {
            if (argument.isWaterArg()) {
                getMaxProgress(options.min, options.valueToInt(value), options.step, appUnits, machineUnits)
            } else {
                (options.valueToInt(value) - options.min) / options.step
            }
        }
        else -> 0
    }

    fun getSteps(
        newML: Int,
        currentML: Int,
        machineUnits: WaterUnit
    ) = when (machineUnits) {
        // Rounding the difference, not each end, differs from UnitHelper.getDifferenceInSteps:
        // going from 40 to 50 ml gives 0 here, because 10 ml rounds to 0 oz, but 1 there.
        WaterUnit.OZ -> (UnitHelper.convert((newML - currentML).toFloat(), WaterUnit.ML, WaterUnit.OZ) * 2).toInt()
        WaterUnit.ML -> (newML - currentML) / 5
    }

    fun getStepsByArgument(
        argument: ProductArgument?,
        oldValue: Int,
        newValue: Int,
        machineUnits: WaterUnit
    ): Int {
        // A null argument gives 0. Water arguments count 5 ml or half-ounce steps, ranges divide
        // by their step, and any other options return newValue unchanged.
        return if (argument != null) {
            if (argument.isWaterArg()) {
                UnitHelper.getDifferenceInSteps(oldValue, newValue, machineUnits)
            } else if (argument.options is ValueRange) {
                (newValue - oldValue) / (argument.options as ValueRange).step
            } else {
                newValue
            }
        } else 0
    }

    fun getValueFormSeekbarProgress(
        progress: Int,
        options: Value,
        appUnits: WaterUnit? = null
    ) = when (options) {
        is ValueRange -> {
            // In ounces each position is 15 ml above min as rounded for progress, returned as a
            // hex string. Position 2 with min 30 gives 60, which is "3c".
            if (appUnits == WaterUnit.OZ) {
                // Every range takes this path when appUnits is OZ; no water check happens here.
                getValueMLFromProgress(progress, options.min, WaterUnit.OZ, WaterUnit.ML).toString(16)
            } else {
                options.fromSeekbarProgress(progress)
            }
        }
        is ValueItems -> options.items.getByIndex(progress).value
        else -> options.defaultValue
    }

    // step for water is always 5ml at the very minimum
    fun getValueMLFromProgress(progress: Int, min: Int, appUnits: WaterUnit, machineUnits: WaterUnit) =
        if (appUnits == machineUnits) {
            // Same units count 5 ml a position whatever the range step. Otherwise min is first
            // rounded down to a half ounce, so min 40 becomes 30 and position 3 gives 75.
            progress * 5 + min
        } else (
            progress * 15 +
                UnitHelper.convert(
                    UnitHelper.convert(min.toFloat(), WaterUnit.ML, WaterUnit.OZ),
                    WaterUnit.OZ,
                    WaterUnit.ML
                ).toInt()
            )

    /**
     * Water ranges with a known app unit are read as millilitres and shown in that unit, other
     * ranges use printValue, and items show the text found by key.
     */
    fun setText(
        argumentXml: ProductArgument,
        value: String,
        valueTv: TextView,
        appUnits: WaterUnit? = null,
        isInSteps: Boolean = false
    ) {
        Logger.debug("ProductSettingsFragment", "${argumentXml.argument} value: $value")
        val options = argumentXml.options
        if (options is ValueRange) {
            valueTv.text = if (argumentXml.isWaterArg() && appUnits != null) {
                UnitHelper.toString(
                    UnitHelper.convert(
                        if (isInSteps) {
                            options.getValueFromMaxProgress(value).toFloat()
                        } else {
                            options.valueToInt(value).toFloat()
                        },
                        WaterUnit.ML, appUnits
                    ),
                    appUnits
                )
            } else {
                options.printValue(value)
            }
        } else if (options is ValueItems) {
            // An unknown item value leaves the previous text in place, and other option types
            // never touch the view.
            options.items.getByValue(value)?.let {
                valueTv.setText(getStringByKey(valueTv.resources, it.textKey))
            }
        }
        Logger.debug("ProductSettingsFragment", "${argumentXml.argument} set to ${valueTv.text}")
    }
}
