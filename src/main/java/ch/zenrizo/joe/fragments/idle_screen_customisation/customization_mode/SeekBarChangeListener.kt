/*
 * Turns seek bar movement into a product argument value and stores it on the product, optionally
 * refreshing a label and running a timer callback. The argument definition is looked up once, when
 * the listener is created. Each progress change passes the raw progress to updateAction. If the
 * argument was found, the progress is then converted with SeekBarHelper, stored with setValue, and
 * followed by updateTimer and the label update. The companion initialize sets up a bar from a
 * stored value, and a listener has to be attached after it.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation.customization_mode

import android.widget.SeekBar
import android.widget.TextView

import ch.zenrizo.joe.helpers.SeekBarHelper
import ch.zenrizo.joe.views.JOEStepSeekBar

import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.interfaces.AppProduct
import allatro.src.shared_model.product.ProductArgument

class SeekBarChangeListener(
    private val product : AppProduct,
    private val argumentKey : String,
    private val appUnits: WaterUnit? = null,
    private val valueTv: TextView? = null,
    private val updateAction: ((progressOfSeekBar: Int) -> Unit)? = null,
    private val updateTimer: (() -> Unit)? = null
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Resolved once at construction; if it is null, progress changes reach only updateAction and
     * nothing is written to the product.
     */
    private val argumentXml = product.xmlProduct.getArgumentByArgument(argumentKey)

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Runs before the null check on argumentXml, so it fires even when the argument is
        // unknown.
        updateAction?.invoke(progress)
        argumentXml?.let {
            // Water units are passed only for water arguments; every other argument is converted
            // with null units.
            val value = SeekBarHelper.getValueFormSeekbarProgress(progress, it.options, if (it.isWaterArg())
                appUnits
            else null)
            product.setValue(argumentKey, value)
            updateTimer?.invoke()
            valueTv?.let { textView -> SeekBarHelper.setText(argumentXml, value, textView, appUnits) }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}


    companion object {
        /**
         * Syncs a bar's range, position and label to a stored value without writing anything back
         * to a product.
         */
        fun initialize(seekBar: SeekBar, value: String, argumentXml: ProductArgument, tv: TextView?, appUnits: WaterUnit) {
            // Clears any listener first so that setting max and progress below cannot trigger a
            // write; max is set before progress because the bar clamps progress to the current
            // max.
            seekBar.setOnSeekBarChangeListener(null)

            //Set Max from the argument's step configuration
            seekBar.max = SeekBarHelper.calculateMaxSliderPositions(argumentXml, appUnits)

            //Show the current value on the seek bar
            seekBar.progress = SeekBarHelper.getProgressFromValueAndArgument(value, argumentXml, appUnits)

            tv?.let{
                SeekBarHelper.setText(argumentXml, value, tv, appUnits)
            }

            //Test if step seek bar is used
            (seekBar as? JOEStepSeekBar)?.let { stepSeekBar ->
                stepSeekBar.updateUI()
                // Only JOEStepSeekBar instances get the extra UI refresh; plain seek bars skip
                // this block.
                stepSeekBar.invalidate()
            }
        }
    }
}
