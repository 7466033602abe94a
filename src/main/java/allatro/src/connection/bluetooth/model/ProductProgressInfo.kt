/*
 * Tracks the progress of a product run. Heating, waiting, finished and milk-foam pause adjustment
 * are mutually exclusive: each public setter writes its own flag and clears the other three. The
 * timer flags, state code and water flag stand apart and are cleared only by reset.
 */
package allatro.src.connection.bluetooth.model

class ProductProgressInfo {
    var isTimerRunning: Boolean = false;
    var isHeatingTimerStarted : Boolean = false;

    private var heating: Boolean = false
    private var waiting: Boolean = false
    private var finished: Boolean = false
    private var milkFoamPauseAdjustmentActive: Boolean = false

    /**
     * Writing any value, even false, clears the other phase flags; e.g. isWaiting = false after
     * isHeating = true leaves all four false.
     */
    var isHeating: Boolean
        get() = heating
        set(value) {
            heating = value;
            waiting = false;
            finished = false;
            milkFoamPauseAdjustmentActive = false;
        }
    var isWaiting: Boolean
        get() = waiting
        set(value) {
            waiting = value;
            heating = false;
            finished = false;
            milkFoamPauseAdjustmentActive = false;
        }
    var isFinished: Boolean
        get() = finished
        set(value) {
            finished = value;
            heating = false;
            waiting = false;
            milkFoamPauseAdjustmentActive = false;
        }

    var isMilkFoamPauseAdjustmentActive: Boolean
        get() = milkFoamPauseAdjustmentActive
        set(value) {
            milkFoamPauseAdjustmentActive = value
            finished = false;
            heating = false;
            waiting = false;
        }

    var isOnlyViewUpdate: Boolean = false;
    var currentState: String = ""

    fun isWaterState(): Boolean {
        // The whole currentState must equal one of the listed alternatives, so a code that merely
        // contains one does not match.
        return currentState.matches(Regex("41|3C|37|"));
    }

    var isWaterCancelable: Boolean = false

    fun reset() {
        isTimerRunning = false;
        isHeatingTimerStarted = false;
        heating = false;
        waiting = false;
        finished = false;
        isOnlyViewUpdate = false;
        currentState = "";
        isWaterCancelable = false;
        milkFoamPauseAdjustmentActive = false;
    }
}
