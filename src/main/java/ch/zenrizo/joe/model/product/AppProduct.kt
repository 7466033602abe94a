/*
 * Wraps an XML product definition, its stored database row and a map of stored argument values,
 * and keeps unsaved edits in a private updates map that sits on top of them. Reads check updates
 * first, then the stored arguments, then the XML default. saveArguments copies the edits into the
 * stored map and reset throws them away. argumentsToString packs the arguments into 17
 * two-hex-digit slots with the product code first, and argumentsToStringPreparation builds a
 * 32-character start command from that. Preselect types come from the F0 argument or from a global
 * selection, and they feed dbProduct's name and image lookups.
 */
package ch.zenrizo.joe.model.product

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import ch.zenrizo.joe.helpers.SeekBarHelper
import ch.zenrizo.joe.helpers.getPictureResId
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.room.DBProduct
import ch.zenrizo.joe.room.DBProductArgument
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_helpers.toHexString2
import allatro.src.shared_model.interfaces.PreselectArgument
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductStartData
import allatro.src.shared_model.interfaces.AppProduct as InterfaceAppProduct

class AppProduct(
    override var xmlProduct: Product,
    val dbProduct: DBProduct,
    val arguments: MutableMap<String, DBProductArgument>
) : InterfaceAppProduct {
    companion object {
        const val MAX_NUMBER_OF_ARGUMENTS_TO_CONSIDER = 16

        const val TAG = "AppProduct"
    }

    /**
     * Any non-null value makes isSlotProgrammingProduct true, and the field also takes part in
     * equals and hashCode.
     */
    var slotValidation: String? = null

    /**
     * Pending edits as hex strings keyed by argument name. They take precedence over arguments in
     * getValue, argumentsToString and displayBypassIcon, and saveArguments or reset empties them.
     */
    private val updates: MutableMap<String, String> = mutableMapOf()

    val isProductChanged: Boolean
        get() = updates.isNotEmpty()

    val isSlotProgrammingProduct: Boolean
        get() = slotValidation != null

    @Deprecated("Pass the globalPreselectTypes as a list of PreselectItem")
    fun getProductNameToDisplay(
        context: Context,
        globalPreselectTypes: List<PreselectArgument>? = emptyList(),
        isCommandFromCM: Boolean? = false
    ): String {
        // When isCommandFromCM is true, the name comes straight from the text key and no
        // preselects are considered.
        if (isCommandFromCM == true) {
            return context.getString(context.resources.getStringByKey(dbProduct.textKey))
        }
        return dbProduct.getProductName(
            context,
            oldGetCurrentPreselectsOrGlobal(
                globalPreselectTypes
            )
        )
    }

    @Deprecated("Use displayProductImage instead", ReplaceWith("displayProductImage(context, imageView, globalPreselectTypes)"))
    fun getProductImageToDisplay(
        globalPreselectTypes: List<PreselectArgument>?,
        isCommandFromCM: Boolean? = false
    ): String {
        if (isCommandFromCM == true) {
            return dbProduct.image
        }
        return dbProduct.getProductImageString(
            oldGetCurrentPreselectsOrGlobal(
                globalPreselectTypes
            )
        )
    }

    @Deprecated("Pass the globalPreselectTypes as a list of PreselectItem")
    fun oldGetCurrentPreselectsOrGlobal(
        globalPreselectTypes: List<PreselectArgument>?
    ): List<PreselectType> {
        // Every legacy argument becomes an item marked selected, so all of them pass the
        // isSelected filter in getCurrentPreselectsOrGlobal; a null list stays null.
        val preselectItems = globalPreselectTypes?.map { preselectArgument ->
            PreselectItem(type = PreselectType.fromPreselectArgument(preselectArgument), true)
        }

        return getCurrentPreselectsOrGlobal(preselectItems)
    }

    fun getProductNameToDisplay(
        context: Context,
        globalPreselectTypes: List<PreselectItem>? = emptyList()
    ): String {
        return dbProduct.getProductName(
            context,
            getCurrentPreselectsOrGlobal(globalPreselectTypes)
        )
    }

    fun getCurrentPreselectsOrGlobal(
        globalPreselectTypes: List<PreselectItem>?
    ): List<PreselectType> {
        // Preselects stored in the product's own F0 argument win. Only when none remain after
        // dropping NONE_ITEM does the selected part of the global list apply. Either way, types
        // the XML product does not support are removed. Example: F0 decoding to just NONE_ITEM
        // falls back to the selected global items.
        return (currentMultiplePreselectTypes.filter { it != PreselectType.NONE_ITEM }.takeIf { it.isNotEmpty() }
            ?: globalPreselectTypes?.filter { it.isSelected }?.map { it.type }
            ?: listOf())
            .filter {
                xmlProduct.isPreselectionSupported(it.toPreselectArgument())
            }
    }

    /**
     * Decoded from the stored F0 value only, so a pending F0 edit in updates is not reflected
     * until saveArguments; the list is empty when F0 is absent.
     */
    val currentMultiplePreselectTypes: List<PreselectType> get() =
        arguments["F0"]?.value?.let { with(PreselectType) { it.getPreselectTypesFromHexValue() } } ?: listOf()

    fun displayProductImage(
        context: Context,
        imageView: ImageView,
        globalPreselectTypes: List<PreselectItem> = emptyList()
    ) {
        val imageName = dbProduct.getProductImageString(getCurrentPreselectsOrGlobal(globalPreselectTypes))
        val loadable = if (imageName.contains("content://")) {
            Uri.parse(imageName)
        } else {
            context.resources.getPictureResId(imageName)
        }

        Glide.with(context)
            .load(loadable)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(imageView)
    }

    @Composable
    fun ComposeProductImage(
        modifier: Modifier = Modifier,
        globalPreselectTypes: List<PreselectItem> = emptyList()
    ) {
        val context = LocalContext.current // Access context outside AndroidView
        // remember keeps a single ImageView across recompositions, and the update callback reloads
        // the image into it through Glide.
        val imageView = remember { ImageView(context) } // Create the view once

        AndroidView(
            factory = { imageView },
            modifier = modifier,
            update = {
                displayProductImage(context, it, globalPreselectTypes)
            }
        )
    }

    override fun argumentsToString(): String {
        // Slot 0 is overwritten by the product code after the loop, so anything an argument writes
        // there is lost; 17 slots yield a 34-character string.
        val argumentSlots = MutableList(17) { "00" }
        // Arguments with no known start index, or a negative one, are skipped.
        this.arguments.values.forEach { arg ->
            InterfaceAppProduct.getStartIndexFromArgument(arg.argument)?.let { (startIndex, startingBit) ->
                if (startIndex >= 0) {
                    // Starting bit 2 of a plain key means the argument owns the whole slot, which holds
                    // a step count derived from the value in millilitres rather than the raw value.
                    if (startingBit == 2 && !arg.argument.contains('_')) {
                        val xmlArg = this.xmlProduct.getArgumentByArgument(arg.argument)
                        val value = updates[arg.argument] ?: arg.value
                        // The value, pending or stored, is parsed as hex, so "1E" is passed as 30
                        // in millilitres, and the resulting step count is written back as hex.
                        val containedSteps =
                            SeekBarHelper.getStepsByArgument(
                                xmlArg,
                                0,
                                Integer.parseInt(value, 16),
                                WaterUnit.ML
                            )
                        argumentSlots[startIndex] = containedSteps.toString(16)
                    } else {
                        // Two arguments can share one slot, each supplying one hex digit: _1 the
                        // first, _2 the second, as the P-mode read takes them apart.
                        // substring(1) takes the second digit of a two-digit value, so "05"
                        // contributes "5".
                        val changedValue = argumentSlots[startIndex]
                        val newValue = updates[arg.argument] ?: arg.value
                        // Because each branch keeps the slot's other digit, two arguments sharing
                        // a slot give the same result in either iteration order.
                        val valueKept: String
                        when (startingBit) {
                            1 -> {
                                // Example: slot "30" and new value "05" give "50", with the new
                                // digit in front and the old second digit kept.
                                valueKept = changedValue.substring(1)
                                argumentSlots[startIndex] = newValue.substring(1) + valueKept
                            } else -> {
                                valueKept = changedValue.substring(0, 1)
                                // Example: slot "30" and new value "05" give "35", with the old
                                // first digit kept in front of the new digit.
                                argumentSlots[startIndex] = valueKept + newValue.substring(1)
                            }
                        }
                    }
                }
            }
        }

        // Runs after the loop so the high bits merge with whatever slot 1 already holds. Example:
        // F2_H "80" and slot 1 "05" give "85". A result above FF loses its higher digits to
        // takeLast(2).
        val f2contentHigher = updates["F2_H"] ?: this.arguments["F2_H"]?.value
        if (f2contentHigher != null)
            argumentSlots[1] = (f2contentHigher.toInt(16) or argumentSlots[1].toInt(16)).toString(16)

        // The product code is applied last so it always ends up in slot 0.
        argumentSlots[0] = this.xmlProduct.code

        // Each slot is padded or cut to exactly two digits, so "5" becomes "05" and "1ff" becomes
        // "FF" after uppercase.
        return argumentSlots
            .joinToString("") { it.padStart(2, '0').takeLast(2) }
            .uppercase()
    }

    override fun argumentsToStringPreparation(data: ProductStartData?): String {
        // Chunking the 34-character string gives back 17 two-character slots.
        val selectedProductString = argumentsToString().chunked(2).toMutableList()
        // START preparation
        selectedProductString[8] = "01"
        // CHANGE CODE if options enabled
        val xmlDoubleProductCode = this.xmlProduct.getPreselectProductArgument()?.getDoubleProductCode() ?: ""
        // INDICATE if sweet foam instructions were asked
        val sweetFoamPreselect = data?.preselectTypeSelected?.contains(PreselectArgument.SWEET_FOAM_ITEM) ?: false
        val doubleShotPreselect = data?.preselectTypeSelected?.contains(PreselectArgument.DOUBLE_SHOT_ITEM) ?: false
        // The double product code replaces the normal code only when double shot is selected and
        // the XML defines a non-empty code.
        selectedProductString[0] = if (doubleShotPreselect && xmlDoubleProductCode.isNotEmpty()) xmlDoubleProductCode else this.xmlProduct.code
        // Flag byte: sweet foam adds 1 (only if the product supports it), frother instructions add
        // 2 and grinder instructions add 4. Example: sweet foam plus grinder gives 5, written
        // through toHexString2.
        selectedProductString[15] = ((if (sweetFoamPreselect && this.xmlProduct.isPreselectionSupported(PreselectArgument.SWEET_FOAM_ITEM)) 1 else 0) +
                // Flag enabling automatic frother instruction
                (if (data?.frotherInstructions == true) 2 else 0) +
                // Flag enabling automatic grinder instruction
                (if (data?.grinderInstructions == true) 4 else 0))
            .toHexString2()
        // INSERT in string the requested options
        data?.preselectTypeSelected?.let { preselectArguments ->
            if (xmlProduct.isPreselectionSupported())
                // Runs after the flags and code are set, so a preselect aimed at slot 0 or 15
                // overrides them. A position outside 0 to 16 throws IndexOutOfBoundsException.
                preselectArguments.forEach {
                    // Selected arguments
                    if (it.argPos != null && it.argValue != null) {
                        selectedProductString[it.argPos] = it.argValue
                    }
                }
        }

        // Keeps the first 32 characters, which drops slot 16.
        return selectedProductString
            .joinToString("") { it.padStart(2, '0').takeLast(2) }
            .substring(0, 32) // We limit command to 32 characters
    }

    fun displayBypassIcon(): Boolean {
        if (!this.xmlProduct.bypass) {
            // The product is not set to have bypass, we return false
            return false
        }

        // The "bypass" xml value alone is not enough, a dynamic F10 argument must also be above 0
        val bypassArg = this.xmlProduct.arguments.firstOrNull { arg ->
            arg.tacho != null && arg.argument == "F10"
        }
        // No F10 argument with a tacho value means no icon, even when bypass is set.
        if (bypassArg == null) {
            // We haven't found a bypass argument, we return
            return false
        }

        // Compared case-insensitively; any tacho other than dynamic shows the icon without reading
        // the value.
        if (!bypassArg.tacho.equals("dynamic", ignoreCase = true)) {
            // This bypass argument is not dynamic, which means we keep the "bypass" value and it is set to true
            return true
        }

        // We have to take the value inside the F10 argument to know if we should display the icon
        return (updates["F10"] ?: arguments["F10"]?.value)
            ?.let { hexStringValue ->
                try {
                    // The pending F10 value is preferred over the stored one. Example: "0A" parses
                    // to 10 and shows the icon, while "00" hides it.
                    val longValue = hexStringValue.toLong(16)
                    return longValue > 0L
                } catch (e: NumberFormatException) {
                    // A value that is not hex is logged and falls through to false, as does a
                    // missing value.
                    Logger.debug(TAG, "displayBypassIcon: could not parse bypass value of $hexStringValue")
                    e.printStackTrace()
                }

                return@let false
            } ?: false
    }

    /**
     * Lookup order is pending edit, then stored argument, then the XML default; null only when all
     * three are absent.
     */
    override fun getValue(argument: String): String? {
        return updates[argument]
            ?: this.arguments[argument]?.value
            ?: this.xmlProduct.getArgumentByArgument(argument)?.options?.defaultValue
    }

    override fun setValue(argument: String?, value: String) {
        // A null or empty argument name is ignored without error.
        if (!argument.isNullOrEmpty()) {
            updates[argument] = value
        }
    }

    fun setValues(arguments: List<Pair<String, String>>) {
        arguments.forEach { (arg, value) ->
            setValue(arg, value)
        }
    }

    override fun reset() {
        updates.clear()
    }

    fun saveArguments() {
        updates.forEach { (argKey, value) ->
            val oldArgument = arguments[argKey]
            // Only keys already present in arguments are written back; edits for other keys are
            // discarded when updates is cleared. Each entry is replaced by a new DBProductArgument
            // that keeps productId, uid and name.
            if (oldArgument != null) {
                arguments[argKey] = DBProductArgument(
                    productId = oldArgument.productId,
                    uid = oldArgument.uid,
                    argument = oldArgument.argument,
                    value = value
                )
            }
        }
        updates.clear()
    }

    /**
     * xmlProduct is left out of equality; pending updates are included, so an edited product
     * differs from its unedited copy until saveArguments or reset.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AppProduct

        if (dbProduct != other.dbProduct) return false
        if (arguments != other.arguments) return false
        if (updates != other.updates) return false
        if (slotValidation != other.slotValidation) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields as equals, so equal products hash alike.
        var result = dbProduct.hashCode()
        result = 31 * result + arguments.hashCode()
        result = 31 * result + updates.hashCode()
        result = 31 * result + (slotValidation?.hashCode() ?: 0)
        return result
    }

    /**
     * Builds a fresh DBProduct and one argument per XML argument, holding its default value and
     * productId 0. For duplicate argument names, associate keeps the last one.
     */
    constructor(
        xmlProduct: Product,
        uniqueName: String,
        position: Int,
        size: Int = 1
    ) : this(
        xmlProduct = xmlProduct,
        dbProduct = DBProduct(
            product = xmlProduct,
            machineId = uniqueName,
            position = position,
            size = size
        ),
        arguments = xmlProduct.arguments.associate { arg ->
            arg.argument to DBProductArgument(
                productId = 0,
                value = arg.options.defaultValue,
                argument = arg.argument
            )
        }.toMutableMap()
    )
}
