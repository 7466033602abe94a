/*
 * Parses a progress string made of two-character hex fields into a state, a code, a type and
 * progress values. The constructor reads the state and code fields first. It then classifies the
 * entry using the product and process lookups passed in, and checks whether the next field marks
 * an extended layout. The remaining fields become progressData, from which max and current
 * progress are read, either at positions given by the matched ProductProgressState or at fixed
 * extended positions. Every property is computed once, at construction, in declaration order, so
 * later initializers rely on earlier ones.
 */
package allatro.src.connection.common

import allatro.src.connection.enums.ProductArgument
import allatro.src.connection.enums.ProductProgressState
import allatro.src.connection.enums.ProgressState
import allatro.src.shared_model.Process
import allatro.src.shared_model.StateArgument
import allatro.src.shared_model.product.Product

class Progress (
    data: String,
    allStateArguments: Map<String, StateArgument>,
    getProductByCode: (code: String) -> Product?,
    getProcessByCode: (code: String) -> Process?,
    val isInvalid: Boolean = false
) {
    val state: String = get(data, POSITION_STATE)

    val code: String = get(data, POSITION_CODE)

    val stateArgument = if(allStateArguments.containsKey(state)) allStateArguments[state] else null

    /**
     * The order of checks matters: a code known as a product wins unless the state is aroma
     * preselect; after that come the process lookup, the aroma preselect state and the P_MODE
     * state, and anything else is NONE.
     */
    val type: Type = if(state != ProgressState.AROMA_PRESELECT.stringCodeValue && getProductByCode(code) != null) Type.PRODUCT else
            if (getProcessByCode(code) != null) Type.PROCESS else
                if (state == ProgressState.AROMA_PRESELECT.stringCodeValue) Type.AROMA_PRESELECTION else
                    if (state == ProgressState.P_MODE.stringCodeValue) Type.P_MODE else Type.NONE

    /**
     * Only products and processes can be extended, and field 2 is compared to EXTENDED_INDICATOR
     * ignoring case.
     */
    private val extended = (type == Type.PRODUCT || type == Type.PROCESS) && get(data, EXTENDED_POSITION).equals(EXTENDED_INDICATOR, true)

    /**
     * Strips the state and code fields, plus the indicator field when extended; for example,
     * extended data loses 6 characters and other data loses 4.
     */
    private val progressData = data.drop((if (extended) EXTENDED_POSITION + 1 else EXTENDED_POSITION) * CHARACTERS_PER_INT)

    /**
     * State "41" normally maps to hot water volume, but if the bypass amount field is missing or
     * holds anything other than 255, bypass water volume is reported instead.
     */
    private val productProgressState = if(state == EMPTYING_BYPASS_INT_STATE){
        val bypassVolume = getInt(progressData, ProductArgument.ACTUAL_MILK_FOAM_TIME_STEAM_TEMPERATURE_BYPASS_WATER_AMOUNT.position)
        when {
            bypassVolume == null -> ProductProgressState.BYPASS_WATER_VOLUME
            bypassVolume != 255 -> ProductProgressState.BYPASS_WATER_VOLUME
            else -> mapStateToProductProgressState[state]
        }
    }else mapStateToProductProgressState[state]

    val maxProgress = when{
        productProgressState != null -> getInt(progressData, productProgressState.max.position)
        extended -> getInt(progressData, POSITION_EXTENDED_MAX)
        else -> null
    }

    val currentProgress = when{
        productProgressState != null -> getInt(progressData, productProgressState.current.position)
        extended -> getInt(progressData, POSITION_EXTENDED_CURRENT)
        else -> getInt(progressData, POSITION_EXTENDED_CURRENT)
    }

    private fun get(data: String, position: Int) : String{
        val start = position*CHARACTERS_PER_INT
        val end = start + CHARACTERS_PER_INT
        // Input that is too short yields an empty string instead of throwing.
        return  if(end > data.length) "" else data.substring(start, end)
    }

    /**
     * Returns null when the field runs past the end; characters that are not hex make toInt(16)
     * throw. For example, "1E" gives 30.
     */
    private fun getInt(data: String, position: Int) : Int?{
        val start = position*CHARACTERS_PER_INT
        val end = start + CHARACTERS_PER_INT
        if(end > data.length) return null

        val hexInt = data.substring(start, end)
        return hexInt.toInt(16)
    }

    fun hasProgress() : Boolean{
        // This is false only when progressData is too short for the field being read.
        return currentProgress != null
    }

    enum class Type{
        PRODUCT,
        PROCESS,
        P_MODE,
        AROMA_PRESELECTION,
        NONE
    }

    companion object{
        const val POSITION_IS_INVALID = 14
        private const val POSITION_STATE = 0
        private const val POSITION_CODE = POSITION_STATE + 1
        private const val EXTENDED_POSITION = POSITION_CODE + 1
        private const val POSITION_EXTENDED_MAX = 1
        private const val POSITION_EXTENDED_CURRENT = 0
        private const val EXTENDED_INDICATOR = "8F"
        private const val EMPTYING_BYPASS_INT_STATE = "41"

        private val mapStateToProductProgressState = hashMapOf<String, ProductProgressState>(
            "32" to ProductProgressState.MILK_FOAM_MILK_VOLUME,
            "41" to ProductProgressState.HOTWATER_VOLUME,
            "40" to ProductProgressState.HOTWATER_TEMPERATURE,
            "33" to ProductProgressState.MILK_FOAM_PAUSE,
            "39" to ProductProgressState.COFFEE_BEAN_AMOUNT,
            "34" to ProductProgressState.MILK_FOAM_VOLUME,
            "3C" to ProductProgressState.COFFEE_WATER_AMOUNT,
            "31" to ProductProgressState.MILK_FOAM_BEAN_AMOUNT,
            "37" to ProductProgressState.MILK_FOAM_WATER_VOLUME,
            "43" to ProductProgressState.STEAM_TEMPERATURE,
            "19" to ProductProgressState.SMART_ALERT_PAUSE
        )

        /**
         * Each field is two hex characters, so field n starts at character 2n.
         */
        const val CHARACTERS_PER_INT = 2
    }
}
