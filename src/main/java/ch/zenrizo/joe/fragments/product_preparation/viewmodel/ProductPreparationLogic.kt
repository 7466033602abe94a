package ch.zenrizo.joe.fragments.product_preparation.viewmodel

import ch.zenrizo.joe.helpers.SeekBarHelper
import ch.zenrizo.joe.model.product.AppProduct
import allatro.src.connection.common.Progress
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ValueRange
import kotlin.math.max

/**
 * Business / state-management logic for the product preparation screen.
 *
 * Callbacks that require direct Android View or RecyclerView access are
 * injected as lambdas.
 *
 * @param product         The parsed product.
 * @param appUnits        Units selected by the user in the app settings.
 * @param machineUnits    Units reported by the machine.
 * @param sendStepDiff    Called with a non-zero step difference the machine should receive.
 * @param notifyItemChanged  Called to let the adapter refresh the item at the given index.
 */
class ProductPreparationLogic(
    var product: AppProduct,
    val appUnits: WaterUnit,
    val machineUnits: WaterUnit,
    val sendStepDiff: (Int) -> Unit,
    val notifyItemChanged: (Int) -> Unit,
) {
    /** Pairs of (XML definition, value) for every adjustable SeekBar argument. */
    val adjustableArguments: MutableList<Pair<ProductArgument, String>> =
        product.xmlProduct.arguments
            .filter { it.progressAdjust != null && it.options is ValueRange }
            .map { current ->
                val arg = product.arguments[current.argument]
                Pair(current, arg?.value ?: current.options.defaultValue)
            }
            .toMutableList()

    /** States that the preparation has already left. */
    val processedStates: HashSet<String> = HashSet()

    /**
     * The two placeholders differ, so the first progress update always counts as a state change
     * and runs newStateReached.
     */
    private var oldState = "old"
    private var currentState = "current"

    /** Values in ml requested per state. */
    private val updateToInML = HashMap<String, Int>()

    /** Current reported progress per state in ml. */
    private val currentInML = HashMap<String, Int>()

    /** Values in ml per state that the machine has not reached yet. */
    val pendingInML = HashMap<String, Int>()

    /** Values in ml per state that the machine has reached. */
    val finishedInML = HashMap<String, Int>()

    val numberOfSteps: Int = adjustableArguments.size

    private var oldMaxValue: Int? = null

    // ── Public update helpers ─────────────────────────────────────────────────

    fun onProgressChanged(progress: Progress) {
        currentState = progress.state
        // A null maxProgress counts as 0. Water arguments are multiplied by 5, so maxProgress 12
        // gives 60.
        currentInML[currentState] =
            (progress.maxProgress ?: 0) *
                    if (getArgumentByState(currentState)?.isWaterArg() == true) 5 else 1

        // currentInML is written first so that newStateReached computes the step diff from the
        // fresh value.
        if (currentState != oldState) {
            newStateReached()
        }

        val pair = adjustableArguments.firstOrNull { it.first.progressAdjust == progress.state }
        val argument = pair?.first
        val range = argument?.options as? ValueRange
        if (range != null) {
            pendingInML[progress.state]?.let {
                // A null maxProgress becomes -1, which never matches a positive pending value.
                // With step 5 and maxProgress 8, a pending 40 moves to finished.
                if (it == (progress.maxProgress ?: -1) * range.step) {
                    finishedInML[progress.state] = it
                    pendingInML.remove(progress.state)
                    notifyItemChanged(getIndexFromState(progress.state))
                }
            }

            // oldMaxValue is shared by all states, so a change of state with the same maxProgress
            // does not refresh the max value.
            if (oldMaxValue != progress.maxProgress) {
                oldMaxValue = progress.maxProgress
                updateMaxValue(progress.state)
            }
        }
    }

    /**
     * Registers that [state] should be adjusted to [from] ml, unless that is already the current value.
     * Updates the adapter item immediately and sends a step diff if needed.
     */
    val updateLambda: (String, Int, Int) -> Unit = { state, from, to ->
        if (currentInML[state] == null || currentInML[state] != from) {
            updateToInML[state] = from
            // The pending target is the larger of the two values.
            pendingInML[state] = max(from, to)
            notifyItemChanged(getIndexFromState(state))
            // The diff is sent for the current state, not for the state passed in.
            sendStepDiffIfNeeded(currentInML[currentState], updateToInML[currentState])
        }
    }

    // ── Internal helpers ──────────────────────────────────────────────────────

    private fun newStateReached() {
        processedStates.add(oldState)
        notifyItemChanged(getIndexFromState(oldState))
        sendStepDiffIfNeeded(currentInML[currentState], updateToInML[currentState])
        // The state is marked processed and notified before oldState moves on.
        oldState = currentState
    }

    private fun updateMaxValue(state: String) {
        val current = currentInML[state] ?: return
        if (current == finishedInML[state]) return
        finishedInML[state] = current
        notifyItemChanged(getIndexFromState(state))
    }

    /**
     * Returns -1 when no argument matches the state.
     */
    fun getIndexFromState(state: String): Int =
        adjustableArguments.indexOfFirst { it.first.progressAdjust == state }

    fun getArgumentByState(state: String): ProductArgument? =
        adjustableArguments.firstOrNull { it.first.progressAdjust == state }?.first

    private fun sendStepDiffIfNeeded(oldML: Int?, newML: Int?) {
        val to = newML ?: return
        // Nothing is sent unless both values are known.
        val from = oldML ?: return
        val stepDiff = SeekBarHelper.getStepsByArgument(
            getArgumentByState(currentState), from, to, machineUnits
        )
        if (stepDiff != 0) sendStepDiff(stepDiff)
    }
}
