/*
 * Keeps one product argument in step with a seek bar. Each progress change is turned into an
 * argument value, written into the product and shown in an optional text view. The companion's
 * initialize sets up a bar from a stored value and clears any listener, so callers attach a new
 * listener afterwards.
 */
package ch.zenrizo.joe.fragments.product_settings

import android.widget.SeekBar
import android.widget.TextView
import ch.zenrizo.joe.helpers.SeekBarHelper
import ch.zenrizo.joe.views.JOEStepSeekBar
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.interfaces.AppProduct
import allatro.src.shared_model.product.ProductArgument

class SeekBarChangeListener(
    private val product: AppProduct,
    private val argumentKey: String,
    private val appUnits: WaterUnit? = null,
    private val valueTv: TextView? = null,
    private val updateAction: ((Int) -> Unit)? = null
) : SeekBar.OnSeekBarChangeListener {

    /**
     * Looked up once; if the product lacks this argument, progress changes only run updateAction.
     */
    private val argumentXml: ProductArgument? = product.xmlProduct.getArgumentByArgument(argumentKey)

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Runs for programmatic changes too, since fromUser is ignored.
        updateAction?.invoke(progress)
        argumentXml?.let {
            // Only water arguments are converted with the app units; others get null units.
            val value = SeekBarHelper.getValueFormSeekbarProgress(progress, it.options, if (it.isWaterArg()) appUnits else null)
            product.setValue(argumentKey, value)
            valueTv?.let { tv -> SeekBarHelper.setText(it, value, tv, appUnits) }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    companion object {
        fun initialize(
            seekBar: SeekBar,
            value: String,
            argumentXml: ProductArgument,
            tv: TextView?,
            appUnits: WaterUnit
        ) {
            // Detaching first keeps the progress assignment below from firing an old listener and
            // overwriting the product value.
            seekBar.setOnSeekBarChangeListener(null)
            seekBar.max = SeekBarHelper.calculateMaxSliderPositions(argumentXml, appUnits)
            seekBar.progress = SeekBarHelper.getProgressFromValueAndArgument(value, argumentXml, appUnits)
            tv?.let { SeekBarHelper.setText(argumentXml, value, tv, appUnits) }
            (seekBar as? JOEStepSeekBar)?.let { stepSeekBar ->
                stepSeekBar.updateUI()
                stepSeekBar.invalidate()
            }
        }
    }

}
