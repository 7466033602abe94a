/*
 * Describes one configurable setting of a product: its option values, argument code, text keys,
 * optional picture and tacho mode, plus a mutable state object. Genson builds it from JSON through
 * the annotated constructor, while the other constructors create or copy arguments with a fresh
 * state.
 */
package allatro.src.shared_model.product

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty

open class ProductArgument @JsonCreator constructor(
        @JsonProperty("options") open val options: Value, @JsonProperty("argument") val argument: String,
        @JsonProperty("textKey") val textKey: String, @JsonProperty("progressAdjust") val progressAdjust: String?,
        @JsonProperty("pmodeAdjust") val pmodeAdjust: Boolean?, @JsonProperty("picture") val picture: Picture?,
        @JsonProperty("tacho") val tacho: String?, @JsonProperty("unitTextKey") val unitTextKey: String?,
        @JsonProperty("state") val state: ProductArgumentState) {

    /**
     * Starts with a new ProductArgumentState, so isDisabled is false.
     */
    constructor(options: Value, argument: String, textKey: String, progressAdjust: String?,
                pmodeAdjust: Boolean?, picture: Picture?, tacho: String?, unitTextKey: String?) : this(
            options, argument, textKey, progressAdjust, pmodeAdjust, picture, tacho, unitTextKey,
            ProductArgumentState()
    )

    /**
     * options is shared with the source, but state is not copied: the copy always starts enabled,
     * even if the source is disabled.
     */
    constructor(productArgument: ProductArgument) : this(
            options = productArgument.options,
            argument = productArgument.argument,
            textKey = productArgument.textKey,
            progressAdjust = productArgument.progressAdjust,
            pmodeAdjust = productArgument.pmodeAdjust,
            picture = productArgument.picture,
            tacho = productArgument.tacho,
            unitTextKey = productArgument.unitTextKey
    )

    /**
     * Same as the copy constructor but swaps in the given options; state again starts fresh and
     * enabled.
     */
    constructor(productArgument: ProductArgument, options: Value) : this(
            options = options,
            argument = productArgument.argument,
            textKey = productArgument.textKey,
            progressAdjust = productArgument.progressAdjust,
            pmodeAdjust = productArgument.pmodeAdjust,
            picture = productArgument.picture,
            tacho = productArgument.tacho,
            unitTextKey = productArgument.unitTextKey
    )

    fun isWaterArg() : Boolean {
        // An argument counts as water if its text key is "94" or its argument is F4 or F10, all
        // compared ignoring case.
        return textKey.equals("94", true) || argument.equals("F4", true) || argument.equals("F10", true)
    }

}
