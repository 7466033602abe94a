/*
 * Shows a product's basic settings as a list of seek bar rows, one per argument key that
 * ProductSettingsViewModel returns for the product. setData stores the product and the key list,
 * then rebinds everything. getItemViewType looks each key up to choose between a plain seek bar
 * row and a coffee strength row, and onCreateViewHolder inflates that row in the colour variant
 * picked by the constructor colour. onBindViewHolder reads the argument definition and current
 * value from the product, initializes the seek bar, then attaches a SeekBarChangeListener built
 * with the product and key. Coffee strength rows also redraw ten indicator icons from the slider
 * progress.
 */
package ch.zenrizo.joe.fragments.product_settings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.constants.AppSettings
import ch.zenrizo.joe.fragments.product_settings.SeekBarChangeListener
import ch.zenrizo.joe.fragments.product_settings.view_model.ProductSettingsViewModel
import ch.zenrizo.joe.fragments.product_settings.view_model.ProductSettingsViewType
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.helpers.SeekBarHelper
import ch.zenrizo.joe.helpers.UnitHelper
import ch.zenrizo.joe.model.product.AppProduct

import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.settings.AppSettingsLoader
import allatro.src.shared_model.settings.SettingCombobox

class BasicProductSeekBarAdapter(
    color: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Null until setData is called, and onBindViewHolder binds nothing while it is null.
     */
    var product: AppProduct? = null
    /**
     * Compared against R.color ids rather than colour values, so the constructor expects a colour
     * resource id. Any id other than bordeaux or orange selects the green layouts and drawables.
     */
    private var colorschema: Int = color
    /**
     * Setting keys in display order. While it is null the list shows no rows.
     */
    private var argumentList: List<String>? = null
    // Unit stored in the cached "UNITS" setting, millilitres if none is set
    private var appUnits = (AppSettings.entries["UNITS"] as SettingCombobox?)?.storageKey?.let { storageKey ->
        UnitHelper.getUnit(AppSettingsLoader.getInstance()?.loadCached(storageKey))
    } ?: WaterUnit.ML

    /**
     * Replaces both the product and the key list, and the full dataset change makes every visible
     * row bind again against the new product.
     */
    fun setData(product: AppProduct, isPModeProductProgramming: Boolean) {
        this.product = product
        // The key list can change with isPModeProductProgramming.
        argumentList = ProductSettingsViewModel.getBasicProductSettingArgumentKeys(product, isPModeProductProgramming)
        notifyDataSetChanged()
    }

    /**
     * Returns the ordinal of the key's ProductSettingsViewType, and onCreateViewHolder compares
     * against the same ordinals. A position with no key gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        argumentList?.getOrNull(position)?.let { argumentString ->
            val viewType = getViewType(argumentString)
            return viewType.ordinal
        }
        return 0
    }

    override fun getItemCount(): Int {
        return argumentList?.count() ?: 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Only the coffee strength type gets its own layout. Every other view type, including
        // unknown ordinals, is built as a SeekBarViewHolder.
        return if (viewType == ProductSettingsViewType.SEEKBAR_COFFEE_STRENGTH.ordinal) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(
                    when (colorschema) {
                        R.color.bordeaux -> R.layout.custom_caffee_strength_view_bordeaux
                        R.color.orange -> R.layout.custom_caffee_strength_view_orange
                        else -> R.layout.custom_caffee_strength_view_green
                    }, parent, false
                )
            CoffeeStrengthViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(
                    when (colorschema) {
                        R.color.bordeaux -> R.layout.item_product_seekbar_bordeaux
                        R.color.orange -> R.layout.item_product_seekbar_orange
                        else -> R.layout.item_product_seekbar_green
                    }, parent, false
                )
            SeekBarViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // A row is left unbound if its key, the product, the argument definition or the current
        // value is missing, so a recycled view then keeps what it showed before.
        argumentList?.getOrNull(position)?.let { argumentString ->
            product?.let { product ->
                val argument = product.xmlProduct.getArgumentByArgument(argumentString)
                val startValue = product.getValue(argumentString)

                if (argument != null && startValue != null) {
                    // Both the view type and the holder class are checked, so a row only binds
                    // when the holder matches its type.
                    if (holder.itemViewType == ProductSettingsViewType.SEEKBAR_TOP_VIEWS.ordinal) {
                        if (holder is SeekBarViewHolder) {
                            holder.productName.setText(holder.itemView.resources.getStringByKey(argument.textKey))

                            // A unit text key on the argument takes priority over the app-wide
                            // water unit.
                            if (argument.unitTextKey != null) {
                                holder.productUnit.visibility = View.VISIBLE
                                holder.productUnit.setText(holder.itemView.resources.getStringByKey(argument.unitTextKey))
                            } else {
                                holder.productUnit.setText(holder.itemView.resources.getStringByKey(appUnits.textKey))
                                // The app unit row is hidden when its resolved text is empty.
                                holder.productUnit.visibility = if (holder.productUnit.text.isEmpty()) View.GONE else View.VISIBLE
                            }

                            // The seek bar is initialized before the new listener is attached.
                            // Changes made by initialize therefore never reach the listener built
                            // for this row.
                            SeekBarChangeListener.initialize(seekBar = holder.productSeekBar, value = startValue, argumentXml = argument, appUnits = appUnits, tv=holder.productValue)
                            holder.productSeekBar.setOnSeekBarChangeListener(
                                SeekBarChangeListener(product = product, argumentKey = argumentString, appUnits = appUnits, valueTv=holder.productValue)
                            )
                        }
                    } else if (holder.itemViewType == ProductSettingsViewType.SEEKBAR_COFFEE_STRENGTH.ordinal) {
                        // onCreateViewHolder creates a CoffeeStrengthViewHolder for every coffee
                        // strength view type, so this cast matches the holder.
                        val holderCoffeeStrength = holder as CoffeeStrengthViewHolder
                        holderCoffeeStrength.productNameAdvanced.setText(holder.itemView.resources.getStringByKey(argument.textKey))
                        // No value TextView is passed, because this row shows strength with icons
                        // instead of a number.
                        SeekBarChangeListener.initialize(seekBar = holderCoffeeStrength.coffeeStrengthSeekBar, value = startValue, argumentXml = argument, appUnits = appUnits, tv=null)

                        // Indicators above the highest slider position are hidden before any icons
                        // are drawn.
                        holderCoffeeStrength.updateCoffeeStrengh(SeekBarHelper.calculateMaxSliderPositions(argument, appUnits))

                        holderCoffeeStrength.coffeeStrengthSeekBar.setOnSeekBarChangeListener(
                            SeekBarChangeListener(product = product, argumentKey = argumentString, appUnits = appUnits, updateAction = { progress ->
                                updateCoffeeStrengthViews(progress, colorschema, holderCoffeeStrength)
                            })
                        )
                        // Draws the icons for the starting progress, because the update action
                        // only runs when the listener is triggered.
                        updateCoffeeStrengthViews(holderCoffeeStrength.coffeeStrengthSeekBar.progress, colorschema, holderCoffeeStrength)
                    }
                }
            }
        }
    }

    inner class SeekBarViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        var productName : TextView = itemView.findViewById(R.id.productName)
        var productValue : TextView = itemView.findViewById(R.id.productValue)
        var productUnit : TextView = itemView.findViewById(R.id.productUnit)
        var productSeekBar : AppCompatSeekBar = itemView.findViewById(R.id.productSeekBar)
    }

    /**
     * A key missing from basicArgumentsHashMap falls back to the plain seek bar type.
     */
    private fun getViewType(argument: String) : ProductSettingsViewType {
        return ProductSettingsViewModel.basicArgumentsHashMap[argument] ?: ProductSettingsViewType.SEEKBAR_TOP_VIEWS
    }

    inner class CoffeeStrengthViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val coffeeStrengthSeekBar: AppCompatSeekBar = itemView.findViewById(R.id.coffeeStrengthSeekBar)
        val productNameAdvanced: TextView = itemView.findViewById(R.id.productNameAdvanced)
        val strengthIV1: ImageView = itemView.findViewById(R.id.strength_1_iv)
        val strengthIV2: ImageView = itemView.findViewById(R.id.strength_2_iv)
        val strengthIV3: ImageView = itemView.findViewById(R.id.strength_3_iv)
        val strengthIV4: ImageView = itemView.findViewById(R.id.strength_4_iv)
        val strengthIV5: ImageView = itemView.findViewById(R.id.strength_5_iv)
        val strengthIV6: ImageView = itemView.findViewById(R.id.strength_6_iv)
        val strengthIV7: ImageView = itemView.findViewById(R.id.strength_7_iv)
        val strengthIV8: ImageView = itemView.findViewById(R.id.strength_8_iv)
        val strengthIV9: ImageView = itemView.findViewById(R.id.strength_9_iv)
        val strengthIV10: ImageView = itemView.findViewById(R.id.strength_10_iv)

        // Hides the strength indicators beyond the highest reachable slider position
        fun updateCoffeeStrengh(calculateMaxSliderPositions: Int) {
            // Indicators are found by resource name, and a name with no id (0) is skipped. For
            // example, a maximum of 4 keeps indicators 1 to 5 visible and hides 6 to 10.
            for (i in 0 until 10) {
                itemView.resources.getIdentifier("strength_${i + 1}_iv", "id", itemView.context.packageName).takeIf { it > 0 }?.let { id ->
                    val view = itemView.findViewById<View>(id)
                    view.visibility = if (i <= calculateMaxSliderPositions) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Marks indicators up to the progress as full and the rest as empty. For example, progress 2
     * fills indicators 1 to 3 and empties 4 to 10. Only the empty drawable depends on the colour
     * schema.
     */
    private fun updateCoffeeStrengthViews(progress: Int, colorschema: Int, viewHolder: BasicProductSeekBarAdapter.CoffeeStrengthViewHolder) {
        val imageResourceId = when (colorschema) {
            R.color.bordeaux -> R.drawable.order_coffeestrengthempty
            R.color.orange -> R.drawable.coffeestrengthempty
            else -> R.drawable.cm_coffeestrengthempty
        }

        // The array order matches the indicator numbers, so array index i is indicator i + 1.
        val viewHolders = arrayOf(
            viewHolder.strengthIV1, viewHolder.strengthIV2, viewHolder.strengthIV3,
            viewHolder.strengthIV4, viewHolder.strengthIV5, viewHolder.strengthIV6,
            viewHolder.strengthIV7, viewHolder.strengthIV8, viewHolder.strengthIV9,
            viewHolder.strengthIV10
        )

        for ((index, view) in viewHolders.withIndex()) {
            view.setImageResource(if (progress < index) imageResourceId else R.drawable.coffeestrengthfull)
        }
    }

    companion object {
        /**
         * Holds the adapter's fully qualified class name.
         */
        val TAG: String = BasicProductSeekBarAdapter::class.java.name
    }
}
