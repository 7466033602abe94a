/*
 * Binds one product argument to a RecyclerView row: its name, unit label, a seek bar set to the
 * current value and a progress spinner for a pending state update. bind first works out the value
 * to show, preferring the pending state map, then the finished one, then the argument's own value.
 * It then clears the old seek bar listener before setting max and progress, and attaches a new one
 * only for arguments that have a progressAdjust key. Both listener callbacks write the new value
 * into logic.product; the second also reports the state, value and min through updateLambda.
 */
package ch.zenrizo.joe.fragments.product_preparation

import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductPreparationLogic
import ch.zenrizo.joe.helpers.SeekBarHelper
import ch.zenrizo.joe.helpers.getStringByKey

import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ValueRange

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * SeekBarHelper takes values as hexadecimal strings, so 255 is passed as "ff".
     */
    private fun Int.toHex() = this.toString(16)

    /**
     * Resolves the value to show: a pending entry for the argument's progressAdjust key, else a
     * finished entry, else value parsed by a ValueRange, else 0.
     */
    private fun getMLForCurrentState(argumentIn: ProductArgument, value: String, pendingStates: HashMap<String, Int>, finishedStates: HashMap<String, Int>): Int {
        val options = argumentIn.options
        val pendingState = argumentIn.progressAdjust

        var mlValue: Int? = null

        if (pendingState != null) {
            // A pending value takes precedence over a finished one
            mlValue = pendingStates[pendingState] ?: finishedStates[pendingState]
        }

        if (mlValue == null) {
            // With no matching state entry, only ValueRange options can parse the value; any other
            // options type shows 0.
            mlValue = if (options is ValueRange) {
                options.valueToInt(value)
            } else {
                0
            }
        }

        // The assertion cannot fail because both branches above assign a non-null Int.
        return mlValue!!
    }

    fun bind(argumentAndValue: Pair<ProductArgument, String>, appUnits: WaterUnit, machineUnits: WaterUnit, processedStates: HashSet<String>, pending: HashMap<String, Int>, finished: HashMap<String, Int>, updateLambda: (state: String, value: Int, min: Int) -> Unit, logic: ProductPreparationLogic) {
        val resources = itemView.resources

        val argument = argumentAndValue.first
        val value = argumentAndValue.second

        val argName = argument.textKey
        val textView = itemView.findViewById<TextView>(R.id.textViewPPName)
        textView?.let {
            it.text = resources.getString(getStringByKey(resources, argName))
        }

        val mlForCurrentState = getMLForCurrentState(argument, value, pending, finished)

        // Removing the listener first keeps the max and progress changes below from firing the
        // listener left by this row's previous binding.
        itemView.findViewById<SeekBar>(R.id.seekBarPP).setOnSeekBarChangeListener(null)
        itemView.findViewById<SeekBar>(R.id.seekBarPP).max = SeekBarHelper.calculateMaxSliderPositions(argument, appUnits, machineUnits)
        itemView.findViewById<SeekBar>(R.id.seekBarPP).progress = SeekBarHelper.getProgressFromValueAndArgument(mlForCurrentState.toHex(), argument, appUnits, machineUnits)
        SeekBarHelper.setText(argument, mlForCurrentState.toHex(), itemView.findViewById<TextView>(R.id.textViewPPCurrent), appUnits)

        val progressAdjust = argument.progressAdjust
        // The spinner shows only while the state is in pending and not yet in processedStates.
        itemView.findViewById<ProgressBar>(R.id.progressBarPP).visibility = if (progressAdjust != null && pending.containsKey(progressAdjust) && !processedStates.contains(progressAdjust)) View.VISIBLE else View.GONE
        // Once the state is processed the slider is hidden; with a null progressAdjust the set has
        // no match and the slider stays visible.
        if (processedStates.contains(argument.progressAdjust)) {
            itemView.findViewById<SeekBar>(R.id.seekBarPP)?.let {
                it.visibility = View.GONE
            }
        } else {
            itemView.findViewById<SeekBar>(R.id.seekBarPP)?.visibility = View.VISIBLE
        }

        showUnit(argument, appUnits)

        // Without a progressAdjust key no listener is attached, so the listener cleared above
        // stays null and moving the slider changes nothing.
        argument.progressAdjust?.let { state -> //Listener for Pending and Finished
            val arg = argument.options as? ValueRange
            // The range minimum, or 0 for other options, is an input to the millilitre conversion
            // and is also passed to updateLambda.
            val min = arg?.min ?: 0

            itemView.findViewById<SeekBar>(R.id.seekBarPP)?.let {
                it.setOnSeekBarChangeListener(SeekBarChangeListener({ progress ->
                    val mlValue = if (argument.isWaterArg()) SeekBarHelper.getValueMLFromProgress(
                        progress,
                        min,
                        appUnits,
                        machineUnits
                    ) else progress

                    // Water arguments are converted in the app's units; other arguments pass null
                    // units, so the raw progress is converted directly.
                    val value = SeekBarHelper.getValueFormSeekbarProgress(
                        progress,
                        argument.options,
                        if (argument.isWaterArg()) appUnits else null
                    )

                    logic.product.setValue(argument.argument, value)
                    SeekBarHelper.setText(
                        argument,
                        mlValue.toHex(),
                        itemView.findViewById<TextView>(R.id.textViewPPCurrent),
                        appUnits
                    )
                }, { value ->
                    val mlValue = if (argument.isWaterArg()) SeekBarHelper.getValueMLFromProgress(
                        value,
                        min,
                        appUnits,
                        machineUnits
                    ) else value

                    val mlValueInUnits = SeekBarHelper.getValueFormSeekbarProgress(
                        value,
                        argument.options,
                        if (argument.isWaterArg()) appUnits else null
                    )

                    logic.product.setValue(argument.argument, mlValueInUnits)
                    // The state key is the argument's progressAdjust, paired with the millilitre
                    // value or the raw progress for arguments that are not water.
                    updateLambda(state, mlValue, min)
                }))
            }

        }
    }

    /**
     * The label comes from the argument's own unitTextKey, else from the app's water unit for
     * water arguments, else it is empty.
     */
    private fun showUnit(argument: ProductArgument, appUnits: WaterUnit) {
        val unitTextKey = argument.unitTextKey

        val unitTextView = itemView.findViewById<TextView>(R.id.textViewPPUnit)
        unitTextView?.let {
            it.text =
                if (unitTextKey != null)
                    itemView.resources.getString(getStringByKey(itemView.resources, unitTextKey))
                else if (argument.isWaterArg())
                    itemView.resources.getString(getStringByKey(itemView.resources, appUnits.textKey))
                else
                    ""
        }
    }
}
