/*
 * Describes a product with its group, flags, UI info and argument list, and answers questions
 * about it from those arguments. Preselection checks go through the first
 * PreselectionProductArgument in the list, whose option items are looked up by preselect name. The
 * bypass icon check reads the F10 argument's tacho mode and default value.
 * checkIfDisabledisDisabled decides from group rules and a list of blocked codes whether the
 * product is disabled, and the companion comparator orders products by idle screen position.
 */
package allatro.src.shared_model.product

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonIgnore

import java.util.Comparator

import allatro.src.shared_model.interfaces.PreselectArgument

open class Product @JsonCreator constructor(
        val code: String, val name: String,
        val textKey: String, val productKind: ProductGroup,
        val doubleProduct: Boolean, val hasProductSettings: Boolean,
        val bypass: Boolean, val active: Boolean,
        val uiInfo: ProductUIInfo, val arguments: MutableList<ProductArgument>,
        val prefillIdleScreen: List<List<PreselectArgument>>? = null) {

    /**
     * Only the first matching argument counts; any further PreselectionProductArgument entries are
     * ignored by every preselection check.
     */
    fun getPreselectProductArgument(): PreselectionProductArgument? {
        return arguments.filterIsInstance<PreselectionProductArgument>().firstOrNull()
    }

    /**
     * The copy gets a new ProductUIInfo and a new argument list, but the list holds the same
     * ProductArgument objects, so changing an argument's state in the copy also changes it in the
     * original; prefillIdleScreen is shared too.
     */
    @JsonIgnore
    constructor(product: Product) : this(
            product.code,
            product.name,
            textKey = product.textKey,
            doubleProduct = product.doubleProduct,
            hasProductSettings = product.hasProductSettings,
            bypass = product.bypass,
            active = product.active,
            productKind = product.productKind,
            uiInfo = ProductUIInfo(product.uiInfo),
            arguments = product.arguments.toMutableList(),
            prefillIdleScreen = product.prefillIdleScreen
    )

    @JsonIgnore
    fun checkIfDisabledisDisabled(productGroupToDisable: ProductGroup, blockedProducts: List<String>
    ): Boolean {

        // A product is disabled if its group matches, if the group to disable is CM or A (this
        // disables every product), or if a CM product meets a C or M group. For example, a C
        // product with M to disable is not disabled here.
        var isDisabled =
                productKind == productGroupToDisable
                        || (productGroupToDisable == ProductGroup.CM || productGroupToDisable == ProductGroup.A)
                        || (productKind == ProductGroup.CM && productGroupToDisable == ProductGroup.M)
                        || (productKind == ProductGroup.CM && productGroupToDisable == ProductGroup.C)

        // Disabling TM also catches plain M and T products; TM products themselves are already
        // caught by the equality check above.
        if (productGroupToDisable == ProductGroup.TM && (productKind == ProductGroup.M || productKind == ProductGroup.T)) {
            isDisabled = true
        }

        // Disable blocked products by code
        if (!isDisabled && blockedProducts.any { it.equals(code, true) }) {
            // Codes are compared ignoring case, so a blocked "ab1" disables the product with code
            // "AB1".
            isDisabled = true
        }

        return isDisabled
    }

    /**
     * Get argument by argument attribute, ignoring case
     * @param key argument attribute to be found
     * @return matching argument or null
     */
    @JsonIgnore
    fun getArgumentByArgument(key: String): ProductArgument? {
        // Returns the first match in list order when several arguments share a key differing only
        // in case.
        return arguments.firstOrNull { it.argument.equals(key, true) }
    }

    /**
     * Checks if the given preselection argument can be preselected by the machine.
     */
    fun isPreselectionSupported(preselectArgument: PreselectArgument?): Boolean {
        // A null argument, or a product without a preselection argument, yields false.
        if (preselectArgument != null) {
            val preselectArgumentSettings = getPreselectProductArgument()
            if (preselectArgumentSettings != null) {
                return preselectArgumentSettings.isPreselectionSupported(preselectArgument)
            }
        }

        return false;
    }

    /**
     * True as soon as any one of these seven preselect kinds has a matching item; the checks stop
     * at the first hit.
     */
    fun isPreselectionSupported(): Boolean {
        return isPreselectionSupported(PreselectArgument.POWDER_ITEM) ||
                isPreselectionSupported(PreselectArgument.DOUBLE_SHOT_ITEM) ||
                isPreselectionSupported(PreselectArgument.EXTRA_SHOT_ITEM) ||
                isPreselectionSupported(PreselectArgument.COLD_BREW_ITEM) ||
                isPreselectionSupported(PreselectArgument.SWEET_FOAM_ITEM) ||
                isPreselectionSupported(PreselectArgument.FAKE_SWEET_FOAM_ITEM) ||
                isPreselectionSupported(PreselectArgument.LIGHT_BREW_ITEM)
    }

    @Deprecated("Use displayBypassIcon from AppProduct if possible")
    @JsonIgnore
    fun displayBypassIcon(): Boolean {
        // Without the bypass flag the icon is never shown, whatever the arguments say.
        if (!bypass) {
            return false;
        }

        // Matches "F10" case-sensitively, unlike isWaterArg, and skips F10 arguments whose tacho
        // is null.
        var tacho = arguments.filter { it.tacho != null && it.argument == "F10" }

        if (tacho.isNotEmpty()) {
            val bypassArgument = tacho.first()
            // With a "dynamic" tacho the icon shows only if options is a ValueRange whose default
            // value converts to an Int above 0; any other options type, or a null conversion,
            // gives false. Any other tacho value always shows the icon.
            if (bypassArgument.tacho == "dynamic") {
                return (bypassArgument.options as? ValueRange)?.valueToInt(bypassArgument.options.defaultValue)?.let { it > 0 }
                        ?: false
            }
            return true
        }
        return false
    }

    /**
     * Provides a comparator ordering products by their idle screen position
     */
    companion object {
        /**
         * Sorts by ascending uiInfo.positionIdle. Equal positions return 0.
         */
        @JsonIgnore
        fun provideIdlePosComperator() = Comparator<Product> { o1, o2 ->
            if (o1.uiInfo.positionIdle < o2.uiInfo.positionIdle) -1
            else if (o1.uiInfo.positionIdle > o2.uiInfo.positionIdle) 1 else 0
        }
    }

    enum class ProductGroup {
        C,  // Coffee
        M,  // Milk
        CM, // Coffee Milk
        T,  // Tea
        P,  // Pasteur
        A,  // All
        TM, // Tea Milk
        NONE
    }
}
